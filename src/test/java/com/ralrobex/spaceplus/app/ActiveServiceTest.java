/*
 * Checks that creating ActiveService arms a repeating wake-up alarm for 00:02 local time every 24
 * hours, aimed at ActiveReceiver. It also checks that firing that alarm records an "active"
 * analytics hit and starts ActiveService again. The alarm is read back from Robolectric's shadow
 * AlarmManager. It is fired by sending its PendingIntent and draining the main looper.
 */
package com.ralrobex.spaceplus.app;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveServiceTest {

    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();

    @Test
    public void dailyAlarmFiresTheActiveReportAndRearms() throws Exception {
        Robolectric.buildService(ActiveService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 24 * 3600 * 1000 is 86,400,000 ms, one day; the L suffix makes it a long so it compares
        // with getIntervalMs as longs.
        assertEquals(24 * 3600 * 1000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(2, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ActiveReceiver.class.getName(), fired.getComponent().getClassName());

        Tracker tracker = app.getTracker();
        // The hits are counted before sending, so the hit at index before is the one the alarm
        // produced and not one left over from the app start.
        int before = tracker.getHits().size();
        ShadowApplication shadowApp = shadowOf(app);
        // Cleared so that the next started service read below can only come from handling the
        // alarm.
        shadowApp.clearStartedServices();
        alarm.operation.send();
        // Delivery to ActiveReceiver is queued on the main looper; until it is idled, neither the
        // hit nor the service start has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> hit = tracker.getHits().get(before);
        assertEquals("active", hit.get("&ec"));
        assertEquals(ActiveService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
