/*
 * A stateless singleton that forwards each recorded event into MainGuideState; the quick-notify
 * flag it sets is never cleared from here.
 */
package com.ralrobex.spaceplus.main.notice;

import com.ralrobex.spaceplus.main.guide.MainGuideState;

/**
 * Records the feature screens the user has opened, for the notices that depend on them.
 */
public class NoticeManager {

    private static final NoticeManager instance = new NoticeManager();

    public static NoticeManager getInstance() {
        return instance;
    }

    /** The quick-notify bar screen was opened: the app starts the bar while its switch is on. */
    public void onQuickNotifyBarOpened() {
        MainGuideState.getInstance().setQuickNotifyOpened(true);
    }
}
