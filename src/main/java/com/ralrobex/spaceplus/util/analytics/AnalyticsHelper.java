/*
 * Builds an event hit from the name and sends it through the tracker held by SpaceApplication.
 */
package com.ralrobex.spaceplus.util.analytics;

import android.content.Context;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Logs a named user event through the app's analytics tracker.
 */
public class AnalyticsHelper {

    /**
     * The context's application context must be a SpaceApplication, or the cast throws.
     */
    public static void logEvent(Context context, String name) {
        ((SpaceApplication) context.getApplicationContext()).getTracker().send(AnalyticsEventBuilder.build(name));
    }
}
