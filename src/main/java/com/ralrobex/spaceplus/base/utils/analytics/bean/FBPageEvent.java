/*
 * Builds space_fb_page records and sends each one at once through DataReportManager. reportPV
 * sends a view with an empty action, simpleReport sends an action, and reportBack sends the back
 * action with extra "1" or "0".
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A page event of the feature screens: type "1" is a page view, type "2" an action on the page.
 */
public class FBPageEvent extends AnalyticsEvent {

    public static final String TYPE_PV = "1";
    public static final String TYPE_ACTION = "2";
    public static final String ACTION_BACK = "1";

    public String eventname = "space_fb_page";
    public String entry;
    public String page;
    public String action;
    public String type;
    public String extra;

    /**
     * Leaves extra null, so Gson omits it from the report.
     */
    public FBPageEvent(String entry, String page, String action, String type) {
        this(entry, page, action, type, null);
    }

    public FBPageEvent(String entry, String page, String action, String type, String extra) {
        this.entry = entry;
        this.page = page;
        this.action = action;
        this.type = type;
        this.extra = extra;
    }

    public static void reportPV(String entry, String page) {
        // The view's action is the empty string, not null, so the action key still appears in the
        // JSON.
        DataReportManager.getInstance().report(new FBPageEvent(entry, page, "", TYPE_PV));
    }

    public static void simpleReport(String entry, String page, String action) {
        DataReportManager.getInstance().report(new FBPageEvent(entry, page, action, TYPE_ACTION));
    }

    /** exit: the page was left by leaving the app rather than by going back inside it. */
    public static void reportBack(String entry, String page, boolean exit) {
        // For example, reportBack(e, p, true) sends action "1", type "2" and extra "1".
        DataReportManager.getInstance().report(new FBPageEvent(entry, page, ACTION_BACK, TYPE_ACTION, exit ? "1" : "0"));
    }
}
