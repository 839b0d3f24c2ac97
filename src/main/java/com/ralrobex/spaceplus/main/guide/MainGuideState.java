/*
 * Keeps three boolean flags in the private "main_guide" preferences file, all false until first
 * written. Writes use apply(), so a following read in the same process already sees the new value
 * while the disk write happens later.
 */
package com.ralrobex.spaceplus.main.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * What the first-run guide has seen and set: the first launch, the finished guide and the
 * quick-notify bar being opened.
 */
public class MainGuideState {

    private static final MainGuideState instance = new MainGuideState();

    public static MainGuideState getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Fetched on each call from the application context, so the singleton holds no context of
        // its own.
        return BaseApplication.getAppContext().getSharedPreferences("main_guide", Context.MODE_PRIVATE);
    }

    public boolean isLaunched() {
        return prefs().getBoolean("launched", false);
    }

    public void markLaunched() {
        prefs().edit().putBoolean("launched", true).apply();
    }

    public void setGuideDone(boolean done) {
        prefs().edit().putBoolean("guide_done", done).apply();
    }

    public boolean isQuickNotifyOpened() {
        return prefs().getBoolean("quick_notify_opened", false);
    }

    public void setQuickNotifyOpened(boolean opened) {
        prefs().edit().putBoolean("quick_notify_opened", opened).apply();
    }
}
