/*
 * Every method ends in send, which fills one AppLockEvent, named space_applock, with page, action,
 * content and extra and hands it to DataReportManager. The nested classes only choose which of the
 * four fields a report uses, leaving the others null.
 */
package com.ralsadex.applock.module.event;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * Reports of the app lock.
 */
public class EventTracker {

    static class AppLockEvent extends AnalyticsEvent {
        public String eventname = "space_applock";
        public String page;
        public String action;
        public String content;
        public String extra;

        AppLockEvent(String page, String action, String content, String extra) {
            this.page = page;
            this.action = action;
            this.content = content;
            this.extra = extra;
        }
    }

    private static void send(String page, String action, String content, String extra) {
        DataReportManager.getInstance().report(new AppLockEvent(page, action, content, extra));
    }

    public static class UnlockEvents {

        public static void report(String action, String content) {
            send(null, action, content, null);
        }

        public static void reportPage(String page) {
            // A page view is action pv with only the page filled.
            send(page, "pv", null, null);
        }

        public static void reportClick(String page, String code) {
            send(page, "click", code, null);
        }

        public static void reportBack(String page, boolean byKey) {
            // byKey true is sent as content "1", false as "0".
            send(page, "back", byKey ? "1" : "0", null);
        }

        public static void reportUnlock(String result, String page, String usedTime, String type) {
            // Result and used time share content, joined by a comma: result "1" and usedTime
            // "1200" send "1,1200", with type as extra; a null part becomes the text null.
            send(page, "unlock", result + "," + usedTime, type);
        }
    }

    public static class ShowEvents {

        public static void reportShow(String source) {
            // The source goes in content, with no page.
            send(null, "show", source, null);
        }
    }
}
