/*
 * Eager singleton that stores the first-launch time in the "common" preferences and reads it back,
 * using 0 to mean not yet recorded.
 */
package com.ralrobex.spaceplus.base.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * App-wide facts: when the app was first launched.
 */
public class CommonManager {

    private static final CommonManager instance = new CommonManager();

    public static CommonManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    /** Records the first launch's time; later calls keep it. */
    public void onFirstLaunch() {
        if (getFirstLaunchTime() == 0) {
            // apply updates memory at once, so a second onFirstLaunch right after this one sees a
            // non-zero time and keeps the first value.
            prefs().edit().putLong("first_launch_time", System.currentTimeMillis()).apply();
        }
    }

    /** The first launch's time in milliseconds, 0 before it. */
    public long getFirstLaunchTime() {
        return prefs().getLong("first_launch_time", 0);
    }
}
