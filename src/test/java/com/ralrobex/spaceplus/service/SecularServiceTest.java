package com.ralrobex.spaceplus.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.service.INotifyRemoteService;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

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

    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();

    private int batteryTemperature() {
        return app.getSharedPreferences("cpu_temperature", Context.MODE_PRIVATE).getInt("battery_temperature", -1);
    }

    private void sendBattery(int tenths) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createStartsHelpersTracksBatteryAndDestroyRestarts() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        ServiceController<SecularService> controller = Robolectric.buildService(SecularService.class).create();
        List<String> started = new ArrayList<>();
        for (Intent i = shadowApp.getNextStartedService(); i != null; i = shadowApp.getNextStartedService()) {
            started.add(i.getComponent().getShortClassName() + " " + i.getAction());
        }
        assertEquals(Arrays.asList(".app.ActiveService space.intent.action.ACTION_ACTIVE_SERVICE",
                ".service.DataProviderService request_gray_config",
                ".service.DataProviderService request_app_config",
                ".service.DataProviderService request_hawk_family",
                ".service.DataProviderService request_white_list"), started);

        sendBattery(352);
        assertEquals(35, batteryTemperature());

        controller.destroy();
        sendBattery(401);
        assertEquals(35, batteryTemperature());
        Intent restart = null;
        for (int i = 0; i < 40 && restart == null; i++) {
            Thread.sleep(50);
            restart = shadowApp.getNextStartedService();
        }
        assertEquals(SecularService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void checkTypeSixRemovesTheLeftoversOfUninstalledApps() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone.app");
        assertTrue(leftover.mkdirs());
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
        IBinder notifyBinder = service.onBind(new Intent("action_bind_secular_service"));
        IBinder usedBinder = service.onBind(new Intent());
        assertFalse(notifyBinder instanceof IUsedMoniterService);
        assertFalse(usedBinder instanceof INotifyRemoteService);

        NotifyDataManager.getInstance().setInterceptEnabled(app, true);
        assertTrue(INotifyRemoteService.Stub.asInterface(notifyBinder).isSwitchOn());

        IUsedMoniterService used = IUsedMoniterService.Stub.asInterface(usedBinder);
        List<AppUsedFreqInfo> list = new ArrayList<>();
        list.add(new AppUsedFreqInfo("caller.own", 1L));
        used.getLastAppOpenTime(list);
        AppUsedManager manager = AppUsedManager.getInstance(app);
        assertEquals(1 + manager.getLastAppOpenTimes().size(), list.size());
        assertEquals(manager.getEldestRecordDaysToNow(), used.getEldestRecordDaysToNow());
    }
}
