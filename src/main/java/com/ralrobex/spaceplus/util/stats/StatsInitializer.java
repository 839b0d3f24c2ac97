/*
 * Starts StatsAgent with the context, then sets its debug flag from DebugUtils.isDebug().
 */
package com.ralrobex.spaceplus.util.stats;

import android.content.Context;

import com.ralrobex.spaceplus.base.utils.DebugUtils;

/**
 * Starts the statistics agent.
 */
public class StatsInitializer {

    public static void init(Context context) {
        StatsAgent.init(context);
        StatsAgent.setDebug(DebugUtils.isDebug());
    }
}
