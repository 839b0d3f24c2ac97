/*
 * Asks the running listener, if there is one, to resend the intercepted notifications still
 * showing to SecularService, without removing them.
 */
package com.ralrobex.notify.util;

import com.ralrobex.notify.service.NotificationMonitorService;

/**
 * Brings the blocker's list up to date with the intercepted notifications in the status bar.
 */
public class NotifySyncHelper {

    public static void sync() {
        NotificationMonitorService service = NotificationMonitorService.getInstance();
        if (service != null) {
            service.syncIntercepted();
        }
    }
}
