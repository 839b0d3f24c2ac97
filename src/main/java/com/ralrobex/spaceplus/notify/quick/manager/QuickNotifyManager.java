/*
 * Singleton that posts and removes the quick-notify bar: one ongoing notification under a fixed id
 * that shows memory usage and opens the boost screen in a new task when tapped. Calling start
 * again replaces the notification under the same id, which is how the alarm refreshes the figure.
 */
package com.ralrobex.spaceplus.notify.quick.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.R;

import cleaner.extrasupport.ExtraSupportHelper2;

/**
 * The quick-notify bar: an ongoing notification with the memory in use that opens the memory
 * boost.
 */
public class QuickNotifyManager {

    public static final int NOTIFICATION_ID = 5021;
    private static final QuickNotifyManager instance = new QuickNotifyManager();

    public static QuickNotifyManager getInstance() {
        return instance;
    }

    /** Shows the bar, or brings its figures up to date. */
    public void start(Context context) {
        Intent intent = new Intent().setClassName(context, "com.ralrobex.spaceplus.boost.BoostActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code; FLAG_UPDATE_CURRENT keeps one
        // PendingIntent and updates it on each start.
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.quick_notify_icon)
                .setContentTitle(context.getString(R.string.quick_notify_title))
                .setContentText(context.getString(R.string.quick_notify_memory, ExtraSupportHelper2.getMemoryUsage()))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id that stop cancels, so start and stop always address the same single
        // notification.
        nm.notify(NOTIFICATION_ID, notification);
    }

    public void stop(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }
}
