/*
 * Runs on every screen change: when the blocker's intercept switch is on, it starts SecularService
 * with the "clear_notification" action, and otherwise it does nothing.
 */
package com.ralrobex.notify.manager;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.spaceplus.service.SecularService;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * On screen off and unlock, has SecularService sweep the status bar of the notifications the
 * blocker takes, in case some got there while the listener was not connected.
 */
public class NotifyScreenHandler {
    private static NotifyScreenHandler instance;

    /**
     * Creates the one instance on first use; synchronized so that two threads calling at once
     * still share it.
     */
    public static synchronized NotifyScreenHandler getInstance() {
        if (instance == null) {
            instance = new NotifyScreenHandler();
        }
        return instance;
    }

    public void onScreenChanged() {
        Context context = BaseApplication.getAppContext();
        // The switch is read first, so no service start happens on a screen change while the
        // blocker is off.
        if (!NotifyDataManager.getInstance().isInterceptEnabled(context)) {
            return;
        }
        Intent intent = new Intent(context, SecularService.class);
        intent.setAction("clear_notification");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // A start refused in the background is dropped; the next screen change tries again.
        }
    }
}
