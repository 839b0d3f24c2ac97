/*
 * Static entry points. Sync and clear reach the listener through its static instance and do
 * nothing while it is not running; the other two methods call the system.
 */
package com.ralrobex.notify.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import com.ralrobex.notify.service.NotificationMonitorService;

/**
 * Calls into the notification listener and the system's notification access screen.
 */
public class NotifyUtils {

    /** Removes the intercepted notifications from the status bar; nothing while no listener runs. */
    public static void clearNotifications(Context context) {
        NotificationMonitorService service = NotificationMonitorService.getInstance();
        if (service != null) {
            service.clearIntercepted();
        }
    }

    /** Moves the intercepted notifications still in the status bar into the blocker's list. */
    public static void syncNotifications(Context context) {
        // Recording comes before clearing, so notifications reach SecularService before they are
        // cancelled; in the other order they would be lost.
        NotifySyncHelper.sync();
        clearNotifications(context);
    }

    /**
     * Asks the system to (re)connect the listener; below API 24, which has no such call, starts it.
     * May throw SecurityException.
     */
    public static void startMonitorService(Context context) {
        ComponentName component = new ComponentName(context, NotificationMonitorService.class);
        if (Build.VERSION.SDK_INT >= 24) {
            // requestRebind takes the listener's component name and leaves the reconnection to the
            // system.
            NotificationListenerService.requestRebind(component);
        } else {
            context.startService(new Intent().setComponent(component));
        }
    }

    /** Opens the system's notification access screen. */
    public static void requestAccess(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // Needed when context is not an activity, such as the application context; starting an
        // activity from such a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
