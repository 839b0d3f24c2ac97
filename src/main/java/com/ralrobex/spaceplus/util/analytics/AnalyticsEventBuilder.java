/*
 * Returns a fresh, mutable hit map holding the event hit type and the given action, ready for the
 * tracker's send.
 */
package com.ralrobex.spaceplus.util.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds an event hit for the Google Analytics tracker.
 */
public class AnalyticsEventBuilder {

    public static Map<String, String> build(String action) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ea", action);
        return hit;
    }
}
