/*
 * Static helpers that forward lock-feature analytics to the BrowserEventHandle singleton, using
 * the static currentPageEntry or currentActionEntry as the entry argument.
 */
package com.zalvilor.android.browser.bean.event;

import com.zalvilor.android.browser.markLock.state.LockState;

/**
 * 埋点打点
 */
public class LockEvent {

    public static String currentPageEntry;
    public static String currentActionEntry;

    /**
     * A blank or null action is dropped before anything is logged. The pwdType code comes from
     * LockState: null gives 0, true gives 2 and false gives 1. For example, a false state reports
     * the action with pwdType 1.
     */
    public static void reportActionEvent(String action) {
        if (action == null || action.trim().isEmpty()) {
            return;
        }
        Boolean state = LockState.getInstance().getState();
        String pwdType = "0";
        if (state == null) {
            pwdType = "0";
        } else if (state) {
            pwdType = "2";
        } else {
            pwdType = "1";
        }
        BrowserEventHandle.getInstance().postActionEvent(currentActionEntry, action, pwdType);
    }

    public static void reportPageEvent(String page, String entry2, String pwdType) {
        BrowserEventHandle.getInstance().postPageEvent(currentPageEntry, page, entry2, pwdType);
    }

    public static void reportPageEvent(String page, String pwdType) {
        // Passes null as the secondary entry, and the four-argument postPageEvent then reports it
        // with click action code 2.
        reportPageEvent(page, null, pwdType);
    }

    public static void reportPV(String page, String pwdType) {
        BrowserEventHandle.getInstance().postPV(currentPageEntry, page, pwdType);
    }

    public static void reportPageTime(String page, String duration) {
        BrowserEventHandle.getInstance().postPageTime(currentPageEntry, page, duration);
    }
}
