/*
 * A shared instance that builds report events. Each event carries the window's report page and
 * shown duration, plus a state code computed from ScreenLockManager's two flags at report time.
 */
package com.ralrobex.spaceplus.screenlock.stats;

import com.ralrobex.spaceplus.screenlock.ScreenLockWindow;
import com.ralrobex.spaceplus.screenlock.entity.ScreenLockEvent;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;

/**
 * The state the screen lock's reports carry, and the reports of the shortcut card.
 */
public class ScreenLockInfo {

    private static final ScreenLockInfo instance = new ScreenLockInfo();

    public static ScreenLockInfo getInstance() {
        return instance;
    }

    /** "1" lock screen on, "2" charging screen on, "3" both, "0" neither. */
    public String getState() {
        ScreenLockManager manager = ScreenLockManager.getInstance();
        // The lock flag adds 1 and the charge flag adds 2. Example: lock off and charge on gives
        // "2".
        return String.valueOf((manager.isLockEnabled() ? 1 : 0) + (manager.isChargeEnabled() ? 2 : 0));
    }

    public void reportEvent(String code) {
        // Reports with an empty value.
        reportEvent(code, "");
    }

    /** Reported under the page the window shows, with the time it has been shown. */
    public void reportEvent(String code, String value) {
        ScreenLockWindow window = ScreenLockWindow.getInstance();
        ScreenLockEvent.report(window.getReportPageId(), code, getState(), window.getDuration(), value);
    }
}
