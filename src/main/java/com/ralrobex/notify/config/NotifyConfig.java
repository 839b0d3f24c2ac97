/*
 * A lazily created singleton that stores the classify mode as an int in the notify_intercept prefs
 * file. The file is opened from BaseApplication's context on every call, so no context is held.
 */
package com.ralrobex.notify.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * How the intercepted notifications are shown: classify mode 2 groups them by app, any other
 * value lists them one by one.
 */
public class NotifyConfig {
    public static final int MODE_LIST = 1;
    public static final int MODE_GROUP = 2;
    private static final String KEY_CLASSIFY_MODE = "classify_mode";

    private static NotifyConfig instance;

    public static synchronized NotifyConfig getInstance() {
        if (instance == null) {
            instance = new NotifyConfig();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("notify_intercept", Context.MODE_PRIVATE);
    }

    public int getClassifyMode() {
        // With nothing stored this returns the list mode, 1. setClassifyMode stores any int
        // unchecked, and NotifyInterceptActivity.open treats every value except 2 as the list.
        return prefs().getInt(KEY_CLASSIFY_MODE, MODE_LIST);
    }

    public void setClassifyMode(int mode) {
        prefs().edit().putInt(KEY_CLASSIFY_MODE, mode).apply();
    }
}
