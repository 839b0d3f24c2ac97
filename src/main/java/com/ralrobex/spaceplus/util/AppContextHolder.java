/*
 * Stores the application context of whatever context init receives, so holding it does not keep an
 * activity alive.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;

/**
 * Holds the application context for utilities.
 */
public class AppContextHolder {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
