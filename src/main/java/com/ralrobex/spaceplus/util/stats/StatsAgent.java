/*
 * Holds process-wide statistics state in static fields: the application context and a debug flag,
 * set by StatsInitializer.
 */
package com.ralrobex.spaceplus.util.stats;

import android.content.Context;

/**
 * The statistics agent: started once per process.
 */
public class StatsAgent {

    private static Context context;
    private static boolean debug;

    public static void init(Context appContext) {
        // Only the application context is kept, so a passed Activity is not held.
        context = appContext.getApplicationContext();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
