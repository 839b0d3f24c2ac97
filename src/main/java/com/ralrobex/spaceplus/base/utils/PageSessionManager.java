/*
 * Tracks when the current page session began, with both timestamps guarded by the instance lock.
 */
package com.ralrobex.spaceplus.base.utils;

/**
 * The user's session over the app's pages: a page coming back after 30 minutes away starts a new
 * one.
 */
public class PageSessionManager {

    private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;
    private static final PageSessionManager instance = new PageSessionManager();
    private long sessionStart;
    private long lastResume;

    public static PageSessionManager getInstance() {
        return instance;
    }

    public synchronized void onPageResume() {
        long now = System.currentTimeMillis();
        // The first resume, or one more than 1,800,000 ms after the previous resume, starts a new
        // session. For example, resumes at 0, 1,000,000 and 2,900,000 ms start a session at 0 and
        // another at 2,900,000.
        if (lastResume == 0 || now - lastResume > SESSION_TIMEOUT) {
            sessionStart = now;
        }
        lastResume = now;
    }

    public synchronized void restart() {
        sessionStart = System.currentTimeMillis();
        lastResume = sessionStart;
    }
}
