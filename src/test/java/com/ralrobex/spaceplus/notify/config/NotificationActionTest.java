/*
 * Checks the daily toast actions one at a time: the CPU, unused-apps, running-apps and
 * boost-expired toasts. Each test sets the stored times, counts or processes that decide whether
 * tryShow() shows a toast. It then checks the toast text, taps it and reads which activity
 * started, and finally checks that a second try the same day is refused. toastText() joins the
 * toast's text children line by line, and tapAndGetStarted() clicks either the last child or the
 * whole toast. ProcessHost is the shadow that supplies the running processes.
 */
package com.ralrobex.spaceplus.notify.config;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.cpu.CPUCheckActivity;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class NotificationActionTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();

    private String toastText() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        StringBuilder text = new StringBuilder();
        // Joins every child TextView with a newline between them, so "message\nlink" means two
        // rows.
        for (int i = 0; i < view.getChildCount(); i++) {
            text.append(i > 0 ? "\n" : "").append(((TextView) view.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** Taps the link line, or the toast where it has none. */
    private String tapAndGetStarted(boolean link) {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        (link ? view.getChildAt(view.getChildCount() - 1) : view).performClick();
        // Takes the next activity the app started, so each call consumes one start.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void cpuToastShowsOnceADayWhenTheCpuIsHotAndUncooledForThreeDays() {
        TemperatureStore.setCoolEndTime(System.currentTimeMillis() - 4 * DAY);
        // A battery temperature of 39 is not hot enough, even four days after the last cooling.
        TemperatureStore.setBatteryTemperature(39);
        assertFalse(CpuToastAction.getInstance().tryShow());
        assertNull(ShadowToast.getLatestToast());

        TemperatureStore.setBatteryTemperature(45);
        assertTrue(CpuToastAction.getInstance().tryShow());
        // The text below reports 4 days, which comes from the cool end time four days back.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("The CPU has not been cooled for 4 days.\nCool down now", toastText());
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        // Child 1 is the "Cool down now" link line.
        view.getChildAt(1).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CPUCheckActivity.class.getName(), started.getComponent().getClassName());
        // The started screen gets the temperature that triggered the toast.
        assertEquals(45, started.getIntExtra("cpu_temp", 0));

        // A second try the same day is refused. Moving the last show time a day back lets it
        // through again.
        assertFalse(CpuToastAction.getInstance().tryShow());
        ToastSettings.getInstance().setCpuToastLastShowTime(System.currentTimeMillis() - DAY);
        assertTrue(CpuToastAction.getInstance().tryShow());
    }

    @Test
    public void unusedAppsToastShowsOnceADayFromTheSeventhDayAfterTheFirstLaunch() {
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time", System.currentTimeMillis() - 6 * DAY - DAY / 2).apply();
        assertFalse(AppUnusedToastAction.getInstance().tryShow());
        assertNull(ShadowToast.getLatestToast());

        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time", System.currentTimeMillis() - 8 * DAY).apply();
        assertTrue(AppUnusedToastAction.getInstance().tryShow());
        assertEquals("You have had the app for 8 days. Some apps may go unused.\nManage apps", toastText());
        assertEquals(AppMgrActivity.class.getName(), tapAndGetStarted(true));

        // Refused once it has shown today.
        assertFalse(AppUnusedToastAction.getInstance().tryShow());
    }

    @Test
    public void runningAppsToastShowsFromEightAppsAndHoldsBackTheOtherBoostToastThatDay() {
        // Empties the shadow's process list, because processes added here would otherwise stay for
        // the whole test.
        ProcessHost.clear();
        // A boost 30 days back is past the days that make the expired toast due. So its refusal at
        // the end of the test comes from the running-apps toast having shown that day.
        BoostPrefs.getInstance().setLastBoostTime(System.currentTimeMillis() - 30 * DAY);
        for (int i = 1; i <= 7; i++) {
            ProcessHost.run("com.app" + i, i, 50, false);
        }
        // Seven running apps are not enough, and the eighth makes the toast due with a count of 8.
        assertFalse(BoostRunningToastAction.getInstance().tryShow());
        assertNull(ShadowToast.getLatestToast());

        ProcessHost.run("com.app8", 8, 50, false);
        assertTrue(BoostRunningToastAction.getInstance().tryShow());
        assertEquals("8 apps are running in the background.\nBoost now", toastText());
        // This toast has no link line, so the test taps the toast as a whole.
        assertEquals(BoostActivity.class.getName(), tapAndGetStarted(false));

        assertFalse(BoostRunningToastAction.getInstance().tryShow());
        // Held back because the running-apps toast already showed today, even though the boost is
        // 30 days old.
        assertFalse(BoostExpiredToastAction.getInstance().tryShow());
    }

    @Test
    public void noBoostToastShowsAfterSevenDaysUnlessTheCloudTurnsItOff() {
        BoostPrefs.getInstance().setLastBoostTime(System.currentTimeMillis() - 6 * DAY);
        // Six days since the last boost is not yet due.
        assertFalse(BoostExpiredToastAction.getInstance().tryShow());

        BoostPrefs.getInstance().setLastBoostTime(System.currentTimeMillis() - 9 * DAY);
        // The cloud switch is stored under the bean's class name as JSON. Its "0" value keeps the
        // toast hidden even 9 days after the last boost.
        app.getSharedPreferences("cloud_control", Context.MODE_PRIVATE).edit().putString(
                "com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeToastBean",
                "{\"boost\":{\"boostUnUseToastSwitch\":\"0\"}}").apply();
        assertFalse(BoostExpiredToastAction.getInstance().tryShow());
        assertNull(ShadowToast.getLatestToast());

        // Clearing the cloud preferences removes the switch, so the toast shows with the 9-day
        // count.
        app.getSharedPreferences("cloud_control", Context.MODE_PRIVATE).edit().clear().apply();
        assertTrue(BoostExpiredToastAction.getInstance().tryShow());
        assertEquals("Your phone has not been boosted for 9 days.\nBoost now", toastText());
        assertEquals(BoostActivity.class.getName(), tapAndGetStarted(false));
        assertFalse(BoostExpiredToastAction.getInstance().tryShow());
    }
}
