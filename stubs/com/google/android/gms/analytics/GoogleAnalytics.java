/*
 * Stand-in for Google Analytics (Play services, not served): hands out trackers that keep the
 * hits they are sent instead of uploading them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Ignores configResId, from which the real call reads tracker settings.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
