/*
 * Turns analytics records into event hits. report uses the event's simple class name as the
 * category and its JSON as the label; reportActive sends category "active" labelled with the
 * current epoch milliseconds. Both paths log the pair through send, which drops the hit when the
 * application or its tracker is missing.
 */
package com.ralrobex.spaceplus.base.utils.DataReport;

import com.google.android.gms.analytics.Tracker;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends analytics events as event hits through the application's tracker.
 */
public class DataReportManager {

    private static final String TAG = "DataReportManager";
    private static final DataReportManager instance = new DataReportManager();

    public static DataReportManager getInstance() {
        return instance;
    }

    public void report(AnalyticsEvent event) {
        if (event == null) {
            return;
        }
        send(event.getClass().getSimpleName(), event.toJson());
    }

    /** The daily "active" ping. */
    public static void reportActive() {
        instance.send("active", String.valueOf(System.currentTimeMillis()));
    }

    private void send(String category, String label) {
        NLog.d(TAG, "%s %s", category, label);
        SpaceApplication app = SpaceApplication.getInstance();
        // A missing application or tracker drops the hit after logging it; nothing is queued or
        // retried.
        Tracker tracker = app == null ? null : app.getTracker();
        if (tracker == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&el", label);
        tracker.send(hit);
    }
}
