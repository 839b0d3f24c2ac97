/*
 * Wraps a key in a count event and hands it to DataReportManager; encodeKey turns free-text names
 * into keys first.
 */
package com.ralrobex.spaceplus.util.stat;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Counted events of the app's statistics, each reported under its key.
 */
public class StatisticsUtils {

    static class CountEvent extends AnalyticsEvent {
        /**
         * Every count event carries the fixed name space_count and differs only by its key.
         */
        public String eventname = "space_count";
        public String key;

        CountEvent(String key) {
            this.key = key;
        }
    }

    public static void logEvent(String key) {
        DataReportManager.getInstance().report(new CountEvent(key));
    }

    /** The event name as a URL-safe key, since names may be in any language. */
    public static String encodeKey(String name) {
        try {
            // Spaces become + and characters other than letters, digits and .-*_ become %XX
            // escapes of their UTF-8 bytes, so "a b" gives "a+b"; UTF-8 is always supported in
            // Java.
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
