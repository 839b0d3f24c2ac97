/*
 * Exercises SecularService under Robolectric: what it starts on create, how it tracks battery
 * temperature, what it does on screen-off and on destroy, a storage check command, its two binders
 * and its notification actions. Battery broadcasts and the screen-off broadcast are sent through
 * the application and run by idling the main looper. Work that finishes off the main thread is
 * awaited by polling loops with a bounded number of 50 ms sleeps. Installed packages are faked
 * through the shadow package manager so the service has apps to act on.
 */
package com.ralrobex.spaceplus.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.service.INotifyRemoteService;
import com.ralrobex.notify.service.NotificationMonitorService;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsedManager;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecularServiceTest {

    /**
     * The cast makes every test here require the application class to be CleanApplication.
     */
    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();

    /**
     * Reads the temperature the service stored, or -1 if it never stored one.
     */
    private int batteryTemperature() {
        return app.getSharedPreferences("cpu_temperature", Context.MODE_PRIVATE).getInt("battery_temperature", -1);
    }

    private void sendBattery(int tenths) {
        // The extra is in tenths of a degree, as in the platform's battery broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenths));
        // Idling delivers the broadcast to registered receivers before the caller reads the stored
        // value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a minimal package so the package manager reports it as installed.
     */
    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // This gives the screen-off cleanup a non-system app to act on.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void createStartsHelpersTracksBatteryCleansOnScreenOffAndDestroyRestarts() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        // Clearing first means only services started by create() are counted below.
        shadowApp.clearStartedServices();
        ServiceController<SecularService> controller = Robolectric.buildService(SecularService.class).create();
        List<String> started = new ArrayList<>();
        for (Intent i = shadowApp.getNextStartedService(); i != null; i = shadowApp.getNextStartedService()) {
            // Each start is recorded as short class name plus action. The list comparison below
            // checks both the set and the order of starts.
            started.add(i.getComponent().getShortClassName() + " " + i.getAction());
        }
        assertEquals(Arrays.asList(".app.ActiveService space.intent.action.ACTION_ACTIVE_SERVICE",
                ".service.DataProviderService request_gray_config",
                ".service.DataProviderService request_app_config",
                ".service.DataProviderService request_hawk_family",
                ".service.DataProviderService request_white_list"), started);

        sendBattery(352);
        // 352 tenths becomes 35 after integer division by 10.
        assertEquals(35, batteryTemperature());
        installApp("com.example.game");
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for up to 100 × 50 ms = 5 s, because the cleanup finishes off the main thread.
        // getBackgroundPackage reports the package last passed to killBackgroundProcesses.
        for (int i = 0; i < 100 && activityManager.getBackgroundPackage() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("com.example.game", activityManager.getBackgroundPackage());

        // After destroy the receiver no longer listens. 401 would store 40, but the value stays at
        // 35.
        controller.destroy();
        sendBattery(401);
        assertEquals(35, batteryTemperature());
        Intent restart = null;
        // The restart comes asynchronously, so this waits up to 40 × 50 ms = 2 s for the service
        // to start itself again.
        for (int i = 0; i < 40 && restart == null; i++) {
            Thread.sleep(50);
            restart = shadowApp.getNextStartedService();
        }
        assertEquals(SecularService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void checkTypeSixRemovesTheLeftoversOfUninstalledApps() throws Exception {
        // External storage must report mounted, or the leftover directory could not be created or
        // checked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone.app");
        assertTrue(leftover.mkdirs());
        // Check type 6 with a list of package names removes each package's directory under
        // Android/data. The loop below waits up to 5 s for the deletion.
        Intent check = new Intent().putExtra("service_check_type", 6)
                .putStringArrayListExtra("pkgnames", new ArrayList<>(Collections.singletonList("com.gone.app")));
        Robolectric.buildService(SecularService.class, check).create().startCommand(0, 1);
        for (int i = 0; i < 100 && leftover.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(leftover.exists());
    }

    @Test
    public void bindActionChoosesTheBinder() throws Exception {
        SecularService service = Robolectric.buildService(SecularService.class).create().get();
        // The "action_bind_secular_service" action yields the notification binder, and any other
        // intent yields the app-usage binder. The two instanceof checks show they are distinct
        // objects.
        IBinder notifyBinder = service.onBind(new Intent("action_bind_secular_service"));
        IBinder usedBinder = service.onBind(new Intent());
        assertFalse(notifyBinder instanceof IUsedMoniterService);
        assertFalse(usedBinder instanceof INotifyRemoteService);

        NotifyDataManager.getInstance().setInterceptEnabled(app, true);
        // The switch read through the binder reflects the manager state set just above.
        assertTrue(INotifyRemoteService.Stub.asInterface(notifyBinder).isSwitchOn());

        IUsedMoniterService used = IUsedMoniterService.Stub.asInterface(usedBinder);
        List<AppUsedFreqInfo> list = new ArrayList<>();
        list.add(new AppUsedFreqInfo("caller.own", 1L));
        // The call appends to the list passed in. The list keeps the caller's own entry and grows
        // by one entry per record the manager holds.
        used.getLastAppOpenTime(list);
        AppUsedManager manager = AppUsedManager.getInstance(app);
        assertEquals(1 + manager.getLastAppOpenTimes().size(), list.size());
        assertEquals(manager.getEldestRecordDaysToNow(), used.getEldestRecordDaysToNow());
    }

    @Test
    public void notificationActionsTakeTheInterceptedNotificationsOffTheStatusBar() throws Exception {
        installApp("com.example.chat");
        NotifyDataManager.getInstance().setInterceptEnabled(app, true);
        ServiceController<SecularService> service = Robolectric.buildService(SecularService.class).create();
        // Binding to the SecularService component hands out this service's notification binder, so
        // the listener built next connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SecularService.class),
                service.get().onBind(new Intent("action_bind_secular_service")));
        NotificationMonitorService listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
        // Idling delivers the bind connection before notifications are added.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("Anna").build();
        // One notification comes from another installed app and one from the app itself. Only the
        // other app's notification is to be removed.
        shadowOf(listener).addActiveNotification("com.example.chat", 1, notification);
        shadowOf(listener).addActiveNotification(app.getPackageName(), 2, notification);

        // "clear_notification" leaves only the app's own notification and empties the stored
        // entities.
        service.withIntent(new Intent("clear_notification")).startCommand(0, 1);
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(app.getPackageName(), listener.getActiveNotifications()[0].getPackageName());
        assertTrue(NotifyDataManager.getInstance().getEntities().isEmpty());

        shadowOf(listener).addActiveNotification("com.example.chat", 3, notification);
        // Starting the monitor intercepts the new notification, stores its title and requests
        // exactly one listener rebind. The loop waits up to 5 s for the removal.
        service.withIntent(new Intent("action_start_monitor_service")).startCommand(0, 2);
        for (int i = 0; i < 100 && listener.getActiveNotifications().length > 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals("Anna", NotifyDataManager.getInstance().getEntities().get(0).title);
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount());
    }
}
