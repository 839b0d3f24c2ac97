package com.ralrobex.spaceplus.util.analytics;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Logs a named user event through the app's analytics tracker.
 */
public class AnalyticsHelper {

    public static void logEvent(Context context, String name) {
        Context app = context.getApplicationContext();
        Tracker tracker = app instanceof SpaceApplication ? ((SpaceApplication) app).getTracker() : null;
        if (tracker != null) {
            tracker.send(AnalyticsEventBuilder.build(name));
        }
    }
}
