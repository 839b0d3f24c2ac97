/*
 * Reads and writes one boolean flag in the "appmgr_freq" preferences, which are opened afresh on
 * each call through the application context.
 */
package com.ralrobex.spaceplus.appmgr.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The app manager's usage-frequency setting; on until the first batch uninstall turns it off.
 */
public class FreqSettings {

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("appmgr_freq", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        // Defaults to true when the key has never been written.
        return prefs().getBoolean("enabled", true);
    }

    public static void setEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following isEnabled already sees the new value.
        prefs().edit().putBoolean("enabled", enabled).apply();
    }
}
