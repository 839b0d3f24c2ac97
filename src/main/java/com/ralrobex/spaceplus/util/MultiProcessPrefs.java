/*
 * Opens the file with MODE_MULTI_PROCESS, which has the system reload it when another process has
 * written it. It then takes the key's entry from getAll.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Reads a value from a preference file that another process of the app may have written.
 */
public class MultiProcessPrefs {

    /**
     * The value of key in file, or defValue when it is not set. type names the value's kind
     * (3: boolean); the value comes back as it was stored.
     */
    @SuppressWarnings("deprecation")
    public static Object getValue(String file, String key, Object defValue, int type) {
        Object value = BaseApplication.getAppContext()
                .getSharedPreferences(file, Context.MODE_MULTI_PROCESS).getAll().get(key);
        // getAll returns the stored object in its own kind, such as Boolean, so the caller's cast
        // must match what was written.
        return value != null ? value : defValue;
    }
}
