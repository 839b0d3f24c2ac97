/*
 * Singleton over its own preferences file holding the two screen lock switches and the page they
 * were turned on from. Each setter saves through apply and then runs the optional callback on the
 * caller's thread. getSwitchState and isAllDisabled are derived from the stored switches, and
 * disableAll clears both in one edit.
 */
package com.ralrobex.spaceplus.screenlock.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The screen lock's switches: the smart lock screen and the charging screen, and the page the
 * user turned them on from.
 */
public class ScreenLockManager {

    private static final ScreenLockManager instance = new ScreenLockManager();

    public static ScreenLockManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("screen_lock", Context.MODE_PRIVATE);
    }

    public boolean isLockEnabled() {
        // Both switches default to off, so a fresh install reads as all disabled.
        return prefs().getBoolean("lock_enabled", false);
    }

    public boolean isChargeEnabled() {
        return prefs().getBoolean("charge_enabled", false);
    }

    /** onChanged, when not null, runs once the switch is saved. */
    public void setLockEnabled(boolean enabled, Runnable onChanged) {
        // apply updates the in-memory values at once, so onChanged already sees the new state
        // through the getters.
        prefs().edit().putBoolean("lock_enabled", enabled).apply();
        if (onChanged != null) {
            onChanged.run();
        }
    }

    /** onChanged, when not null, runs once the switch is saved. */
    public void setChargeEnabled(boolean enabled, Runnable onChanged) {
        prefs().edit().putBoolean("charge_enabled", enabled).apply();
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public boolean isAllDisabled() {
        return !isLockEnabled() && !isChargeEnabled();
    }

    public void disableAll() {
        // One edit covers both keys, so no reader sees just one switch cleared; no callback runs
        // here.
        prefs().edit().putBoolean("lock_enabled", false).putBoolean("charge_enabled", false).apply();
    }

    /** The page the screen lock was turned on from; its page-time reports name it. */
    public String getPageSource() {
        // Empty string until setPageSource has run.
        return prefs().getString("page_source", "");
    }

    public void setPageSource(String source) {
        prefs().edit().putString("page_source", source).apply();
    }

    /** 1 when the charging screen (smart charging) is on, 0 when it is off. */
    public int getSwitchState() {
        // Only the charging switch counts; the lock switch on its own still gives 0.
        return isChargeEnabled() ? 1 : 0;
    }
}
