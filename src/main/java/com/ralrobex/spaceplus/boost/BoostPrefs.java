/*
 * Reads and writes the memory boost's flags, counters and timestamps in one private
 * SharedPreferences file through a single shared instance. Every getter fetches the preferences
 * again from the application context. Every setter commits with apply, so the disk write happens
 * later but later reads see the new value at once.
 */
package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Stored state of the memory boost.
 */
public class BoostPrefs {

    /**
     * Created eagerly and holding no state, so the instance only groups the accessors.
     */
    private static final BoostPrefs instance = new BoostPrefs();

    public static BoostPrefs getInstance() {
        return instance;
    }

    /**
     * Looked up on each call instead of cached; the framework keeps one instance per file name, so
     * every call sees the same data.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("boost_prefs", Context.MODE_PRIVATE);
    }

    public long getInstallTime() {
        return prefs().getLong("install_time", 0);
    }

    public void setInstallTime(long time) {
        prefs().edit().putLong("install_time", time).apply();
    }

    public boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public void setGuideShown(boolean shown) {
        prefs().edit().putBoolean("guide_shown", shown).apply();
    }

    /** Boost by itself right after the scan, without waiting for the button. */
    public boolean isAccelerateMode() {
        return prefs().getBoolean("accelerate_mode", false);
    }

    /** Super acceleration: 0 never asked, 2 wanted or turned off, 3 on. */
    public int getAccelerateState() {
        return prefs().getInt("accelerate_state", 0);
    }

    public void setAccelerateState(int state) {
        prefs().edit().putInt("accelerate_state", state).apply();
    }

    /** elapsedRealtime when the boost page was left with the home key, -1 when not. */
    public long getBackgroundTime() {
        // -1 is both the default and what clearBackgroundTime leaves, because a removed key makes
        // this getter fall back to it.
        return prefs().getLong("background_time", -1);
    }

    public void setBackgroundTime(long time) {
        prefs().edit().putLong("background_time", time).apply();
    }

    public void clearBackgroundTime() {
        prefs().edit().remove("background_time").apply();
    }

    /** The memory the last scan found in running apps, as shown. */
    public void setScanSummary(String summary) {
        prefs().edit().putString("scan_summary", summary).apply();
    }

    /** How many apps the boost has listed and cleaned in all. */
    public int getCleanedCount() {
        return prefs().getInt("cleaned_count", 0);
    }

    public void addCleanedCount(int count) {
        // Adds to the stored total: with 5 stored and a count of 3, 8 is written.
        prefs().edit().putInt("cleaned_count", getCleanedCount() + count).apply();
    }

    /** System.currentTimeMillis of the last boost. */
    public long getLastBoostTime() {
        return prefs().getLong("last_boost_time", 0);
    }

    public void setLastBoostTime(long time) {
        prefs().edit().putLong("last_boost_time", time).apply();
    }

    public void setLastScanTime(long time) {
        prefs().edit().putLong("last_scan_time", time).apply();
    }

    public boolean isTabAdded(int type) {
        // Each type has its own key, so type 2 uses tab_added_2; setTabAdded only ever writes
        // true, so nothing here unsets it.
        return prefs().getBoolean("tab_added_" + type, false);
    }

    public void setTabAdded(int type) {
        prefs().edit().putBoolean("tab_added_" + type, true).apply();
    }

    /**
     * Generic access to any int key in the same file, for values that have no named accessor here.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
