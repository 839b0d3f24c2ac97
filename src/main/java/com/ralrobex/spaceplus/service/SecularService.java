/*
 * Long-running background service that hosts two binder interfaces and reacts to start commands.
 * On creation it asks DataProviderService for all four configs, registers picture, screen, battery
 * and lock-screen receivers, and starts app-usage tracking. onDestroy removes the receivers, stops
 * the tracking and then schedules its own restart. onStartCommand sends two named actions to
 * handleAction and every other start to handleIntentExtras, where the check type set by
 * startCheckService fans out to notification, residual-scan and boost handlers. onBind returns the
 * notification binder for one action and the usage binder for all others.
 */
package com.ralrobex.spaceplus.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralrobex.notify.core.NotifyInitializer;
import com.ralrobex.notify.util.NotifySyncHelper;
import com.ralrobex.notify.util.NotifyUtils;
import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.data.NotifyDataManager2;
import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.notify.service.INotifyRemoteService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsedManager;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService;
import com.ralrobex.spaceplus.base.strategy.CleanScreenReceiver;
import com.ralrobex.spaceplus.base.strategy.StrategyManager;
import com.ralrobex.spaceplus.base.utils.AppStartupHelper;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.boost.callback.ScreenBoostCallback;
import com.ralrobex.spaceplus.boost.check.BoostCheckHelper;
import com.ralrobex.spaceplus.boost.receiver.ScreenBroadcastReceiver;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.junk.view.uninstall.UninstallResidualHelper;
import com.ralrobex.spaceplus.notify.NotifyCheckManager;
import com.ralrobex.spaceplus.notify.PictureMonitor;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SecularService extends Service {
    /**
     * Extra key written by startCheckService and read by handleIntentExtras. A missing value reads
     * as 0.
     */
    private static final String SERVICE_CHECK_TYPE = "service_check_type";
    private BroadcastReceiver pictureReceiver;
    private BroadcastReceiver screenBroadcastReceiver;
    private BroadcastReceiver batteryReceiver;
    private CleanScreenReceiver cleanScreenReceiver;

    /**
     * 后台app使用记录管理
     */
    IUsedMoniterService.Stub usedMonitorBinder = new IUsedMoniterService.Stub() {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean,
                float aFloat, double aDouble, String aString) throws RemoteException {
        }

        @Override
        public void getReFreqList(List<AppUsedInfoRecord> recentFreqList)
                throws RemoteException {
        }

        @Override
        public void getLastAppOpenTime(List<AppUsedFreqInfo> resultList)
                throws RemoteException {
            // Appends to the caller's list instead of replacing it, so entries already in
            // resultList are kept.
            resultList.addAll(AppUsedManager.getInstance(SpaceApplication.getAppContext()).getLastAppOpenTimes());
        }

        @Override
        public int getEldestRecordDaysToNow() throws RemoteException {
            return AppUsedManager.getInstance(SecularService.this).getEldestRecordDaysToNow();
        }
    };
    /**
     * Returned by onBind only for the action action_bind_secular_service. Its calls forward to the
     * notification data managers.
     */
    private final INotifyRemoteService.Stub notifyBinder = new INotifyRemoteService.Stub() {

        @Override
        public void onServiceConnected() throws RemoteException {
            if (DebugUtils.isDebug()) {
                NLog.d("SecularService", "onServiceConnected");
            }
        }

        @Override
        public boolean isSwitchOn() throws RemoteException {
            return NotifyDataManager.getInstance().isInterceptEnabled(SecularService.this);
        }

        @Override
        public void postNotifyEntity(NotifyEntity notifyEntity)
                throws RemoteException {
            // Ordinary notifications go to NotifyDataManager, while postNotifyScreenLockEntity
            // below sends lock-screen ones to NotifyDataManager2.
            NotifyDataManager.getInstance().post(notifyEntity);
        }

        @Override
        public boolean isIntercept(String modelCategory) throws RemoteException {
            return NotifyDataManager.getInstance().isIntercept(modelCategory);
        }

        @Override
        public void onBind() throws RemoteException {
            // 通知控制服务开启
            NotifyInitializer.init(SecularService.this.getApplicationContext());
        }

        @Override
        public void postNotifyScreenLockEntity(NotifyEntity notifyEntity)
                throws RemoteException {
            NotifyDataManager2.getInstance().post(notifyEntity);
        }

    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Starts as an empty string, so a null intent falls through to handleIntentExtras,
            // which ignores it. getAction can also return null, which matches neither action name.
            String action = "";
            if (intent != null) {
                action = intent.getAction();
            }
            // Only these two actions go to handleAction. Any other start, including the null
            // intent of a sticky restart, is treated as a check-type request.
            if ("clear_notification".equals(action) || "action_start_monitor_service".equals(action)) {
                handleAction(action);
            } else {
                handleIntentExtras(intent);
            }
        } catch (Exception e) {
            // A failure in either handler is only printed, so one bad intent cannot stop the
            // service from returning START_STICKY.
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // call may carry a null intent, which is handled above.
        return START_STICKY;
    }

    /**
     * 针对检测类型初始化和数据采集保存
     */
    private void handleCheckType(int type, Intent intent) {
        // Only type 6 is handled here. Every other type is left to NotifyCheckManager and
        // BoostCheckHelper, which receive the same value in handleIntentExtras.
        switch (type) {
            // 卸载残留扫描
            case 6:
                ArrayList<String> list = intent.getStringArrayListExtra("pkgnames");
                // A missing pkgnames extra yields null and skips the scan.
                if (list != null) {
                    new UninstallResidualHelper().scanUninstallRemainFile(list);
                }
                break;
        }
    }

    private void handleAction(String action) throws Exception {
        // On API 18 and below, both actions are dropped without effect.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if ("clear_notification".equals(action)) {
            NotifyUtils.clearNotifications(this);
        } else if ("action_start_monitor_service".equals(action)) {
            // The sync and notification clearing run on the shared executor, so
            // startMonitorService below is called without waiting for them.
            TaskExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    //数据同步
                    NotifySyncHelper.sync();
                    //清理通知栏
                    NotifyUtils.clearNotifications(SecularService.this);
                    if (DebugUtils.isDebug()) {
                        NLog.d("SecularService", "data sync success");
                    }
                }
            });
            // A SecurityException from starting the monitor is swallowed and printed only in debug
            // builds. The sync already submitted still runs.
            try {
                NotifyUtils.startMonitorService(this);
            } catch (SecurityException e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
        }
    }

    private void handleIntentExtras(Intent intent) throws Exception {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Intents from startCheckService always carry this key. Other extras without it
                // give type 0, which still reaches all three handlers.
                int checkType = bundle.getInt(SERVICE_CHECK_TYPE, 0);
                NotifyCheckManager.onCheckType(checkType);
                handleCheckType(checkType, intent);

                BoostCheckHelper.onCheckType(checkType, intent);

                // Runs for every start that has extras, whatever the check type.
                StrategyManager.getInstance().dispatch("1");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        // Clients must set this exact action to get notifyBinder. A null intent or any other
        // action gets usedMonitorBinder.
        if ("action_bind_secular_service".equals(action)) {
            return notifyBinder;
        }
        return usedMonitorBinder;
    }

    @Override
    public void onDestroy() {
        // Receivers are removed and tracking is stopped before the restart is scheduled, so the
        // next instance's onCreate starts with nothing registered.
        unregisterReceivers();
        AppUsedManager.getInstance(this).stop();
        scheduleRestart();
        super.onDestroy();
    }

    /**
     * 延时500毫秒重启服务
     */
    private void scheduleRestart() {
        // A fresh Timer fires once after 500 ms and starts the service through the application
        // object, because this instance is being destroyed. The new Intent has no action or
        // extras, so it leads to onCreate and an empty pass through handleIntentExtras.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 重启service
                Intent intent = new Intent();
                intent.setClass(SecularService.this, SecularService.class);
                try {
                    // Any failure to start is ignored, and no further restart is tried.
                    SpaceApplication.getInstance().startService(intent);
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppStartupHelper.init runs before the config requests, the receivers and usage tracking
        // that follow.
        AppStartupHelper.init();
        requestConfigs();
        registerReceivers();
        AppUsedManager.getInstance(getApplicationContext()).start();
    }

    /**
     * Has DataProviderService fetch the server's configs: gray switches, cloud control, family
     * apps and the recommend white list.
     */
    private void requestConfigs() {
        // Each action is a separate startService call. DataProviderService queues them and submits
        // one task per action.
        String[] actions = {DataProviderService.ACTION_GRAY_CONFIG, DataProviderService.ACTION_CLOUD_CONFIG,
                DataProviderService.ACTION_HAWK_FAMILY, DataProviderService.ACTION_WHITE_LIST};
        for (String action : actions) {
            DataProviderService.startWithAction(this, action);
        }
    }

    private void registerReceivers() {
        //监听拍照
        pictureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Screen, power, airplane-mode and battery actions are ignored here. Only the two
                // picture actions below lead to PictureMonitor.
                if ("android.intent.action.SCREEN_OFF".equals(action)
                        || "android.intent.action.SCREEN_ON".equals(action)
                        || "android.intent.action.ACTION_POWER_CONNECTED"
                        .equals(action)
                        || "android.intent.action.ACTION_POWER_DISCONNECTED"
                        .equals(action)
                        || "android.intent.action.AIRPLANE_MODE".equals(action)
                        || "android.intent.action.BATTERY_CHANGED"
                        .equals(action)) {
                    return;
                }

                if ("android.hardware.action.NEW_PICTURE".equals(
                        action)
                        || "com.android.sk_camera.NEW_PICTURE".equals(action)) {
                    if (DebugUtils.isDebug()) {
                        NLog.i("SecularService", "ACTION_NEW_PICTURE");
                    }
                    PictureMonitor.onNewPicture();
                }
            }
        };

        final IntentFilter intentPictureFilter = new IntentFilter();
        try {
            // On API 14 and later, the platform NEW_PICTURE action is used; otherwise the
            // alternative camera action is used. The receiver above accepts either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                intentPictureFilter
                        .addAction("android.hardware.action.NEW_PICTURE");
            else {
                intentPictureFilter.addAction("com.android.sk_camera.NEW_PICTURE");
            }
            intentPictureFilter.addDataType("image/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerReceiver(pictureReceiver, intentPictureFilter);

        // The helper registers the receiver and returns it, so unregisterReceivers can remove it
        // later.
        screenBroadcastReceiver = ScreenBroadcastReceiver.register(this, new ScreenBoostCallback());

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    try {
                        // The extra is in tenths of a degree Celsius, so integer division gives
                        // whole degrees: 352 becomes 35, and 359 also becomes 35. A missing extra
                        // stores 0.
                        int temperature = intent.getIntExtra("temperature", 0) / 10;
                        TemperatureStore.setBatteryTemperature(temperature);
                        if (DebugUtils.isDebug()) {
                            NLog.d("SecularService", "battery temperature is %d", temperature);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        };
        // Battery-changed is a sticky broadcast, so registering delivers the last value at once,
        // and the store is filled without waiting for a change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try {
            registerReceiver(batteryReceiver, filter);
        } catch (Throwable e) {
        }

        //注册锁屏
        registerScreenReceiver();
    }

    private void registerScreenReceiver() {
        // ---------- 锁屏清理 ----------
        cleanScreenReceiver = new CleanScreenReceiver();
        // Screen on, screen off and user-present are registered at runtime, since the platform
        // does not deliver screen on and off to receivers declared in the manifest.
        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(cleanScreenReceiver, screenFilter);
    }

    private void unregisterReceivers() {
        //注销拍照监听
        if (pictureReceiver != null) {
            // ReceiverUtils does the unregistering. Each field is then cleared, so a later call
            // skips it.
            ReceiverUtils.unregister(this, pictureReceiver);
            pictureReceiver = null;
        }
        if (screenBroadcastReceiver != null) {
            ReceiverUtils.unregister(this, screenBroadcastReceiver);
            screenBroadcastReceiver = null;
        }
        if (batteryReceiver != null) {
            ReceiverUtils.unregister(this, batteryReceiver);
            batteryReceiver = null;
        }
        if (cleanScreenReceiver != null) {
            ReceiverUtils.unregister(this, cleanScreenReceiver);
            cleanScreenReceiver = null;
        }
    }

    /**
     * 以指定检测类型启动服务
     */
    public static void startCheckService(int checkType) {
        // The intent carries only the check type and no action, so onStartCommand routes it to
        // handleIntentExtras.
        Intent i = new Intent();
        i.putExtra(SERVICE_CHECK_TYPE, checkType);

        // The application context lets the call work without an Activity or service at hand. A
        // failed start is printed only in debug builds.
        Context context = SpaceApplication.getAppContext();
        try {
            i.setClass(context, SecularService.class);
            context.startService(i);
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
    }
}
