/*
 * Broadcast receiver run by an inexact repeating alarm. Each firing reposts the quick-notify bar
 * while the stored switch is on, and resetAlarm replaces any earlier schedule.
 */
package com.ralrobex.spaceplus.notify.quick.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.notify.quick.manager.QuickNotifyManager;

/**
 * Refreshes the quick-notify bar every half hour while its switch is on.
 */
public class QuickNotifyAlarmTask extends BroadcastReceiver {

    private static final long INTERVAL = AlarmManager.INTERVAL_HALF_HOUR;

    /** Starts the half-hour alarm over from now. */
    public static void resetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent refresh = PendingIntent.getBroadcast(context, 0,
                new Intent(context, QuickNotifyAlarmTask.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling the matching PendingIntent first drops the old schedule, so the first refresh
        // comes a full interval from now.
        am.cancel(refresh);
        // ELAPSED_REALTIME does not wake the device: firings due during sleep wait until it wakes,
        // and the system may batch them.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, refresh);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (QuickNotifyBarActivity.isSwitchOn()) {
            QuickNotifyManager.getInstance().start(context);
        }
    }
}
