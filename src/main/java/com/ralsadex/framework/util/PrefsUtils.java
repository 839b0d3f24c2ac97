/*
 * Reads and writes boolean flags in the default shared preferences. Saving uses apply, so the disk
 * write happens in the background while reads in this process see the new value at once.
 */
package com.ralsadex.framework.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values in the app's default preferences.
 */
public class PrefsUtils {

    public static boolean loadPrefBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
