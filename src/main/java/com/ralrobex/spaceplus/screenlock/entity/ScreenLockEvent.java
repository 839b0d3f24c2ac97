/*
 * Analytics event for actions on the lock screen and the charging screen; the static report builds
 * one and hands it to DataReportManager.
 */
package com.ralrobex.spaceplus.screenlock.entity;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * An action on the lock screen ("7") or the charging screen ("8"), with the switches' state and
 * how long the screen had been shown.
 */
public class ScreenLockEvent extends AnalyticsEvent {

    /**
     * The same event name is sent with every instance.
     */
    public String eventname = "space_screen_lock";
    public String page;
    public String action;
    public String state;
    public String duration;
    public String extra;

    public ScreenLockEvent(String page, String action, String state, long durationMs, String extra) {
        this.page = page;
        this.action = action;
        this.state = state;
        // The duration is carried as text; for example, 1500 ms becomes "1500".
        this.duration = String.valueOf(durationMs);
        this.extra = extra;
    }

    public static void report(String page, String action, String state, long durationMs, String extra) {
        DataReportManager.getInstance().report(new ScreenLockEvent(page, action, state, durationMs, extra));
    }
}
