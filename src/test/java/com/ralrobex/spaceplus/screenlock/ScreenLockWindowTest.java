/*
 * Runs the lock-screen window inside Robolectric by starting its service and sending the
 * broadcasts and clicks a phone would send. It then inspects the window's views through the window
 * manager shadow. setUp installs a fresh window for the new application, turns accessibility, the
 * lock and the charging screen on, and clears the tracker. tearDown dismisses the window and runs
 * the main looper, so no window outlives its test. Every helper that sends something idles the
 * main looper afterwards, so the asserts see the state after posted work has run. Reported events
 * are checked as tracker hits by category plus parts of their label.
 */
package com.ralrobex.spaceplus.screenlock;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.notify.data.NotifyDataManager2;
import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.notify.service.IRemoveNotificationItem;
import com.ralrobex.notify.service.NotificationMonitorService;
import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.service.ScreenLockService;
import com.ralrobex.spaceplus.screenlock.ui.ScreenLockActivity;
import com.ralrobex.spaceplus.screenlock.view.AdContainer;
import com.ralrobex.spaceplus.screenlock.view.ChargingCurrent;
import com.ralrobex.spaceplus.screenlock.view.ScreenLockMsgItemView;
import com.ralrobex.spaceplus.screenlock.view.ScreenLockMsgRecyclerView;
import com.ralrobex.spaceplus.screenlock.view.ScreenLockSwipeLayout;
import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean.AdvertiseDataBean.AdvertiseBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralrobex.spaceplus.screenlock.ScreenLockWindow")
public class ScreenLockWindowTest {

    /** rt.sh compiles only what code reaches; the layouts also need these. */
    static final Class<?>[] FROM_LAYOUTS = {android.support.v7.recyclerview.R.class, android.support.v7.cardview.R.class};

    /**
     * Robolectric gives each test a new application, which newWindow() then hands to the window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        newWindow(app);
        setAccessibility(true);
        // Both switches are on in every test unless the test turns one off.
        ScreenLockManager.getInstance().setLockEnabled(true, null);
        ScreenLockManager.getInstance().setChargeEnabled(true, null);
        SpaceApplication.getInstance().getTracker().getHits().clear();
    }

    @After
    public void tearDown() {
        // Dismissing with 0 here runs before the looper turn that removes the window from the
        // window manager.
        ScreenLockWindow.getInstance().dismiss(0);
        // The window is removed on the next turn of the main loop; it must happen within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryIntentsDriveTheChargingScreen() {
        // A start with show false doesn't show the lock page. The screen-off broadcast below
        // brings the window up in its charging state.
        startService(false);
        // 50 of 100 on AC while charging. The expected texts are the fast-charging title and a
        // 50min estimate.
        battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        screenOff();
        assertTrue(visible(R.id.layout_battery));
        assertEquals("50%", text(R.id.charging_progress));
        assertEquals("Fast charging", text(R.id.tv_charging_title));
        assertEquals("Estimated time to full : ", text(R.id.tv_battery_time_state));
        assertEquals("50min", text(R.id.tv_battery_time));
        // The charging animation runs while charging and stops once the status reads full.
        assertTrue(((ChargingCurrent) lockWindow().findViewById(R.id.charging_current)).isRunning());
        assertEquals("a007", ScreenLockWindow.getInstance().getPageId());

        // Switching to USB with a full status turns the title to "Fully charged" at 100%.
        battery(100, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("100%", text(R.id.charging_progress));
        assertEquals("Fully charged", text(R.id.tv_charging_title));
        assertFalse(((ChargingCurrent) lockWindow().findViewById(R.id.charging_current)).isRunning());

        // Unplugged and discharging hides the battery layout, and the page id moves from a007 to
        // a006.
        battery(100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(visible(R.id.layout_battery));
        assertEquals("a006", ScreenLockWindow.getInstance().getPageId());
    }

    @Test
    public void chargingScreenShowsTheResultPageAd() {
        // The gray switch and the lock-screen ad flag must both be on for the ad to load into the
        // charging screen.
        ConfigStore.getInstance(app).saveGrayConfig("{\"lockscreen\":1}");
        FeatureSwitch.parseConfig(app);
        AdvertiseBean bean = new AdvertiseBean();
        bean.common = new AdvertiseBean.Common();
        bean.common.screenLockAd = 1;
        ConfigPreferences.getInstance().saveConfig(bean);
        AdTestSupport.reset();
        // The finally block restores the ad bean, the gray config and the switches even when an
        // assertion fails.
        try {
            startService(false);
            battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
            screenOff();
            AdContainer ad = (AdContainer) lockWindow().findViewById(R.id.ad_container);
            // One child in the ad container means the ad was placed. The message list is hidden
            // behind it.
            assertEquals(1, ad.getChildCount());
            assertEquals(View.INVISIBLE, lockWindow().findViewById(R.id.rv_msg_item_list).getVisibility());
        } finally {
            AdTestSupport.finish();
            ConfigPreferences.getInstance().saveConfig(new AdvertiseBean());
            ConfigStore.getInstance(app).saveGrayConfig("");
            FeatureSwitch.parseConfig(app);
        }
    }

    @Test
    public void chargingStoppedShortShowsTheInterruptedScreenOnce() {
        startService(false);
        // Charging stops at 60 and the level drops to 59 before the screen goes off. That short
        // session gives the interrupted state.
        battery(60, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        battery(60, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(59, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        screenOff();
        assertTrue(visible(R.id.layout_battery));
        assertEquals("Smart charge interrupted", text(R.id.tv_battery_time_state));
        // The time field is empty in this state, and the report page id is 7.
        assertEquals("", text(R.id.tv_battery_time));
        assertEquals("7", ScreenLockWindow.getInstance().getReportPageId());

        // After dismissing with 3, the next screen-off doesn't show the interrupted screen again.
        ScreenLockWindow.getInstance().dismiss(3);
        screenOff();
        assertFalse(visible(R.id.layout_battery));
    }

    @Test
    public void batteryRules() {
        ScreenLockManager.getInstance().setChargeEnabled(false, null);
        startService(true);
        ScreenLockWindow window = ScreenLockWindow.getInstance();
        // Called directly on the window instead of through a broadcast. With the charging screen
        // off, the lock page stays up.
        window.onBatteryChanged(0.5f, 3, 0);
        assertFalse("charging with the charging screen off keeps the lock page", visible(R.id.layout_battery));

        ScreenLockManager.getInstance().setChargeEnabled(true, null);
        // A level of 1f, which is full, is shown as 99% while fast charging. The window is then on
        // its ad page with report page id 8.
        window.onBatteryChanged(1f, 1, 0);
        assertEquals("fast charging never reads 100%", "99%", text(R.id.charging_progress));
        assertTrue(window.isAdPage());
        assertEquals("8", window.getReportPageId());
    }

    @Test
    public void swipeUnlocksAndReportsTheLockPageClose() {
        // A start with show true puts the lock page up at once.
        startService(true);
        ScreenLockSwipeLayout pager = lockWindow();
        assertNotNull(pager);
        pager.beginFakeDrag();
        // Dragging by the full width makes the swipe complete.
        pager.fakeDragBy(pager.getWidth());
        pager.endFakeDrag();
        // Each pass moves the clock on 100 ms and lets the scroll settle a step. The window is
        // removed within the ten passes.
        for (int i = 0; i < 10; i++) {
            SystemClock.sleep(100);
            pager.computeScroll();
            idle();
        }
        assertNull(lockWindow());
        // A completed swipe reports both the page close and the lock-screen close.
        assertTrue(reported("FBPageEvent", "\"page\":\"a006\"", "\"action\":\"3\""));
        assertTrue(reported("ScreenLockEvent", "\"page\":\"7\"", "\"action\":\"25\""));
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock activity the swipe starts finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ScreenLockActivity.class, unlock).setup().get().isFinishing());
    }

    @Test
    public void settingTurnsTheLockOffAndStopsTheService() {
        // The charging screen is off so that the lock page, with its settings button, is what
        // shows.
        ScreenLockManager.getInstance().setChargeEnabled(false, null);
        startService(true);
        lockWindow().findViewById(R.id.iv_setting).performClick();
        idle();
        View menuItem = null;
        // The menu opens in its own window, so the item is searched for across all added windows.
        // The last match wins.
        for (View v : windows()) {
            if (v.findViewById(R.id.screenlock_trun_off_screen_lock) != null) {
                menuItem = v.findViewById(R.id.screenlock_trun_off_screen_lock);
            }
        }
        menuItem.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the positive button of the confirm dialog turns the lock off, stops the service and
        // removes the window.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ScreenLockManager.getInstance().isLockEnabled());
        assertEquals(ScreenLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(lockWindow());
        assertTrue(reported("ScreenLockEvent", "\"action\":\"16\""));
    }

    @Test
    public void accessibilityOffTurnsTheScreenLockOff() {
        // Accessibility off at start: the service shows no window, turns every screen-lock switch
        // off and stops itself.
        setAccessibility(false);
        startService(true);
        assertNull(lockWindow());
        assertTrue(ScreenLockManager.getInstance().isAllDisabled());
        assertEquals(ScreenLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationsAreListedAndSwipedAway() {
        ComponentName listener = new ComponentName(app, NotificationMonitorService.class);
        // Marks the notification listener as enabled, so the window binds to it to remove
        // notifications.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
        final List<String> removed = new ArrayList<>();
        // The bound stub records each key it is asked to remove. The swipe below must reach it
        // through the binder.
        shadowOf(app).setComponentNameAndServiceForBindService(listener, new IRemoveNotificationItem.Stub() {
            @Override
            public void removeNotification(String key) {
                removed.add(key);
            }
        });
        startService(true);
        NotifyEntity entity = new NotifyEntity();
        entity.key = "0|chat|1";
        entity.packageName = app.getPackageName();
        entity.title = "Anna";
        entity.content = "See you at six";
        entity.postTime = System.currentTimeMillis();
        // Posting through the data manager fills the list on the lock page once the looper idles.
        NotifyDataManager2.getInstance().post(entity);
        idle();

        ScreenLockMsgRecyclerView list = (ScreenLockMsgRecyclerView) lockWindow().findViewById(R.id.rv_msg_item_list);
        ScreenLockMsgItemView row = (ScreenLockMsgItemView) list.getChildAt(0);
        assertEquals("Anna", ((TextView) row.findViewById(R.id.notify_title)).getText().toString());

        // The gesture starts 10 px inside the row's left edge, halfway down the row.
        float x = row.getLeft() + 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px over 10 ms each, then an up at +300 px after 110 ms, make a fast
        // swipe to the right.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 300, y, 0));
        // Two seconds of looper time let the dismiss animation finish before the list and the
        // binder are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0|chat|1", removed.get(0));
    }

    @Test
    public void clockIsDrawnAndFollowsTimeTicks() {
        startService(true);
        assertFalse(text(R.id.tv_date).isEmpty());
        ((TextView) lockWindow().findViewById(R.id.tv_time1)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertFalse(text(R.id.tv_time1).isEmpty());
        // The minutes field starts with a colon, and the third field holds AM or PM.
        assertTrue(text(R.id.tv_time2).startsWith(":"));
        assertTrue(text(R.id.tv_time3).matches("AM|PM"));
    }

    @Test
    public void shortcutCardOpensTheCameraAndTogglesWifi() {
        startService(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the entrance click must switch it on and report that click.
        wifi.setWifiEnabled(false);
        lockWindow().findViewById(R.id.entrance_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(reported("ScreenLockEvent", "\"action\":\"7\""));

        lockWindow().findViewById(R.id.entrance_camera).performClick();
        // Opening the camera removes the lock window and starts the still-image camera action.
        assertNull(lockWindow());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * The window keeps its context and itself in statics, set once per process, while each test has
     * a new application: both are set afresh. The context is final; Robolectric instruments the
     * class (the class's @Config), which drops final from its fields.
     */
    public static void newWindow(Context context) {
        // Robolectric's instrumentation of this class lets a final static be written here.
        ReflectionHelpers.setStaticField(ScreenLockWindow.class, "appContext", context);
        // A null instance makes the next getInstance() call build a window with the context set
        // above.
        ReflectionHelpers.setStaticField(ScreenLockWindow.class, "instance", null);
    }

    private void setAccessibility(boolean on) {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // Accessibility counts as on only with both the global flag and the app's monitor service
        // in the enabled list. Off clears both.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? app.getPackageName() + "/com.ralrobex.spaceplus.app.MonitorAccessibilityService" : "");
    }

    private void startService(boolean show) {
        Intent intent = new Intent(app, ScreenLockService.class).putExtra("show", show);
        // Creates the service and delivers one start. The "show" extra decides whether the lock
        // page comes up at once.
        Robolectric.buildService(ScreenLockService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private void battery(int level, int plugged, int status) {
        // Levels are given out of a scale of 100, so a level value reads directly as a percent.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
    }

    private static void idle() {
        // Runs all main-looper work that is due now, without moving time forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        // Idles first, so that views added or removed by posted work are reflected.
        idle();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private ScreenLockSwipeLayout lockWindow() {
        for (View v : windows()) {
            // The first swipe layout among the added views is the lock window. Null means it isn't
            // showing.
            if (v instanceof ScreenLockSwipeLayout) {
                return (ScreenLockSwipeLayout) v;
            }
        }
        return null;
    }

    private String text(int id) {
        // text() and visible() need the lock window to be showing, because they read from it
        // directly.
        return ((TextView) lockWindow().findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return lockWindow().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean reported(String event, String... parts) {
        // A hit matches when its category equals event and its label contains every part. With no
        // parts, the category alone decides.
        for (Map<String, String> hit : new ArrayList<>(SpaceApplication.getInstance().getTracker().getHits())) {
            boolean all = event.equals(hit.get("&ec"));
            for (String part : parts) {
                all &= hit.get("&el").contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
