/*
 * Keeps a repeating daily wake-up alarm that broadcasts to ActiveReceiver. The alarm is registered
 * in onCreate, so it is set again each time the service is created, not on every start request.
 */
package com.ralrobex.spaceplus.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Locale;

public class ActiveService  extends Service {
	private AlarmManager mAlarmManager;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}
	@Override
	public void onCreate() {
		try {
			super.onCreate();
			mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

			// Daily broadcast to ActiveReceiver, starting at 00:02
			Intent alarmIntent = new Intent(this, ActiveReceiver.class);
			alarmIntent.setAction("space.intent.action.ACTION_ACTIVE_RECEIVER");
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.set(Calendar.HOUR_OF_DAY,  0);
			calendar.set(Calendar.MINUTE,2);
			calendar.set(Calendar.SECOND, 0);
			// Equal times count as already past. Example: started at 00:01, today's 00:02 is still
			// ahead and is kept as the first trigger.
			if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
			// scheduling again replaces the earlier alarm instead of adding a second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// If 00:02 today has already passed, the first trigger moves to 00:02 tomorrow, so the
			// alarm does not fire at once.
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pendingIntent);
		} catch (Exception e) {
		}
	}

}
