/*
 * Logs one encoded statistics event per boost report.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.content.Context;

import com.ralrobex.spaceplus.util.stat.StatisticsUtils;

/**
 * Counts boosts in the app's statistics.
 */
public class BoostStats {

    /** count boosts, started by the user's button when manual. */
    public static void report(Context context, long count, boolean manual) {
        // The key joins mode and count, e.g. manual with count 3 gives "Boost_manual_3" before
        // encoding.
        StatisticsUtils.logEvent(StatisticsUtils.encodeKey((manual ? "Boost_manual_" : "Boost_auto_") + count));
    }
}
