/*
 * Application class that wires the app together at process start. attachBaseContext records the
 * current process name, then onCreate registers feature modules and ad factories before the base
 * class starts. It goes on to set up crash logging, networking, analytics, language, screen and
 * system-dialog receivers, the quick notify bar, the browser and an ad SDK, with some steps
 * limited to the main process or to a single API level. It also holds state shared with the rest
 * of the app: a static instance, a lazily built analytics tracker and main-thread handler, a weak
 * reference to the current activity and a foreground flag.
 */
package com.ralrobex.spaceplus.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import appmgr.module.AppMgrModule;
import boost.module.BoostEngineModule;
import boost.module.BoostModule;
import cleaner.config.CleanerConfigProvider;
import cleaner.extrasupport.ExtraSupportHelper2;
import cleaner.extrasupport.ExtraSupportReporter;
import cleaner.extrasupport.PrivacyBrowserExtras;
import cleaner.module.CleanerModule;
import cpu.module.CpuModule;
import junk.module.JunkModule;
import notification.module.NotificationModule;
import notifybox.module.NotifyBoxModule;
import quicknotifybar.module.QuickNotifyBarModule;

import com.ralrobex.notify.manager.NotifyMemoryCache;
import com.ralrobex.notify.manager.NotifyScreenHandler;
import com.ralrobex.notify.service.NotificationMonitorService;
import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.antivirus.module.AntivirusModule;
import com.ralrobex.spaceplus.antivirus.provider.AntivirusAdProvider;
import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralrobex.spaceplus.base.exception.TaskExceptionHandler;
import com.ralrobex.spaceplus.base.utils.CrashHandler;
import com.ralrobex.spaceplus.base.utils.DataReport.AppStateReport;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.base.utils.analytics.Analytics.AnalyticsTaskName;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.DefaultViewProvider;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.engine.task.BoostScanTask;
import com.ralrobex.spaceplus.cinterface.core.InterfaceConfig;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.gamebox.nativead.NativeAdPreloader;
import com.ralrobex.spaceplus.junk.engine.task.AdvFolderScanTask;
import com.ralrobex.spaceplus.junk.engine.task.AllThumbnailScanTask;
import com.ralrobex.spaceplus.junk.engine.task.ApkScanTask;
import com.ralrobex.spaceplus.junk.engine.task.RubbishFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysFixedFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.ThumbnailScanTask;
import com.ralrobex.spaceplus.junk.sysclean.AccessibilityCleaner;
import com.ralrobex.spaceplus.junk.sysclean.SysCleanManager;
import com.ralrobex.spaceplus.main.ad.MainAdLoader;
import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.notify.manager.NotifyManager;
import com.ralrobex.spaceplus.notify.dialog.NotifyDialogPrefs;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.notify.quick.manager.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.task.QuickNotifyAlarmTask;
import com.ralrobex.spaceplus.provider.AdConfigProvider;
import com.ralrobex.spaceplus.provider.AdProviderRegistry;
import com.ralrobex.spaceplus.provider.AdRegistry;
import com.ralrobex.spaceplus.provider.AdViewProvider;
import com.ralrobex.spaceplus.resource.ResourceConfig;
import com.ralrobex.spaceplus.screenlock.module.ScreenLockModule;
import com.ralrobex.spaceplus.screenlock.module.ScreenLockViewProvider;
import com.ralrobex.spaceplus.service.SecularService;
import com.ralrobex.spaceplus.util.AppContextHolder;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.LanguageUtils;
import com.ralrobex.spaceplus.util.PopupManager;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralrobex.spaceplus.util.stats.StatsAgent;
import com.ralrobex.spaceplus.util.stats.StatsInitializer;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.bean.event.BrowserEventHandle;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.ralsadex.applock.module.AppLockModule;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.ChannelInfo;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import space.network.util.ProcessState;

/**
 * Implementing ComponentCallbacks2 is what makes the system deliver onTrimMemory levels to this
 * application.
 */
public class CleanApplication extends SpaceApplication implements ComponentCallbacks2{

    private static final String TAG = CleanApplication.class.getSimpleName();
    private BroadcastReceiver closeDialogReceiver;
    /**
     * Read by isForeground and written only through the synchronized setForeground; nothing inside
     * this class sets it by itself.
     */
    private boolean isForeground;
    /**
     * Weak, so recording the current activity here does not keep it from being garbage collected
     * once it is gone.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Becomes -1 in the home-key branch of the system dialog receiver; any other value comes only
     * through setDialogState.
     */
    private int dialogState = 0;
    private long lastTime = 0;
    /**
     * Filled in attachBaseContext before onCreate runs; initSysClean looks it up again only while
     * it is still empty.
     */
    private String processName = "";
    /**
     * Assigned in onCreate after super.onCreate, so getInstance returns null to anything that
     * calls it earlier.
     */
    private static CleanApplication instance;
    /**
     * Static, so one tracker is built per process and shared; getTracker creates it on first use.
     */
    private static Tracker tracker;
    private Handler mainHandler = null;

    public static CleanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so module delegates and ad factories are already registered
        // when SpaceApplication starts up.
        registerModules();
        super.onCreate();
        InterfaceConfig.init(this.getApplicationContext());
        instance = this;

        initStringRes();
        // Catching Throwable also swallows Errors, and once one registration fails the ones after
        // it are skipped.
        try{
            //添加垃圾扫描结果上报任务数据
            Analytics.registerTask(RubbishFileScanTask.class,AnalyticsTaskName.RubbishFileScanTask);
            Analytics.registerTask(AdvFolderScanTask.class,AnalyticsTaskName.AdvFolderScanTask);
            Analytics.registerTask(ThumbnailScanTask.class,AnalyticsTaskName.ThumbnailScanTask);
            Analytics.registerTask(ApkScanTask.class,AnalyticsTaskName.ApkScanTask);
            Analytics.registerTask(SysFixedFileScanTask.class,AnalyticsTaskName.SysFixedFileScanTask);
            Analytics.registerTask(SdCardCacheScanTask.class,AnalyticsTaskName.SdCardCacheScanTask);
            Analytics.registerTask(SysCacheScanTask.class,AnalyticsTaskName.SysCacheScanTask);
            Analytics.registerTask(BoostScanTask.class,AnalyticsTaskName.BoostScanTask);
            Analytics.registerTask(AllThumbnailScanTask.class,AnalyticsTaskName.AllThumbnailScanTask);
        }  catch (java.lang.Throwable e) {
        }

        // Crashlytics reporting; if it fails to start, startup simply continues without it.
        try {//init Fabric
            Fabric.with(this, new Crashlytics());
        } catch (Exception e) {
        }

        //init ExtraSupport module
        ExtraSupportReporter.init(this);
        initCrashLog();
        SecularService.startCheckService(-1);
        configureNetwork();
        initNetworkHelper(this);

        /*
         * Exception handle
         */
        TaskException.setHandler(new TaskExceptionHandler());

        // Without braces this if governs the whole try/catch below, so stats are neither
        // initialized nor switched to debug mode when reporting is off.
        if(ChannelInfo.isReportEnabled())
            try {
                StatsAgent.init(this);
                StatsAgent.setDebug(DebugUtils.isDebug());
            } catch (Exception e) {
                if(DebugUtils.isDebug()){
                    NLog.e(TAG,e.getMessage());
                }
            }
        initUtils();
        initLanguage();
        initDialogTime();
        disableNotifyService();
        // Only when both the guide flag and the quick notify switch are on: the alarm is reset, a
        // page event is reported from the main process, and the quick notify manager starts.
        if(MainGuideState.getInstance().isQuickNotifyOpened() && QuickNotifyBarActivity.isSwitchOn()) {
            if(DebugUtils.isDebug()) {
                NLog.d(TAG, "resetAlarm onHandleIntent switchOpen");
            }
            QuickNotifyAlarmTask.resetAlarm(CleanApplication.this);
            // Usage strictly above the threshold gives "2", otherwise "1"; equal values also give
            // "1".
            String memoryUsageRate = ExtraSupportHelper2.getMemoryUsage() > ExtraSupportHelper2.getMemoryThreshold() ? "2" : "1";
            if (ProcessState.isMainProcess()) {
                PageEvent pageEvent = new PageEvent("null", "5021", "1", "1", memoryUsageRate);
                DataReportManager.getInstance().report(pageEvent);
            }
            QuickNotifyManager.getInstance().start(this);
        }
        // Builds the shared tracker at startup instead of waiting for the first caller.
        getTracker();
        this.initSysClean(CleanApplication.this.getAppContext());
        ExtraSupportHelper2.init(SpaceApplication.getAppContext());
        initMobVista();
        initBrowser();
    }

    /**
     * Starts the browser component, decides whether its browser intent is enabled, and forwards
     * all of its event callbacks to DataReportManager as report events.
     */
    private void initBrowser() {
        Browser.onCreate(this);
        // Enabled only with the privacy_browser feature switch on and API 19 or higher; otherwise
        // it is disabled explicitly, so turning the switch off takes effect at the next start.
        if (FeatureSwitch.isEnabled(BaseApplication.getAppContext(), "privacy_browser") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Browser.setBrowserIntentEnable(CleanApplication.getInstance().getPackageName(),true);
        } else {
            Browser.setBrowserIntentEnable(CleanApplication.getInstance().getPackageName(),false);
        }

        BrowserEventHandle.getInstance().setActionEventListener(new BrowserEventHandle.BrowserActionEventListener(){
            @Override
            public void onEvent(String entry, String act, String pwdType) {
                // Both action callbacks build the same nine-field BrowserEvent, putting null in
                // the positions the other callback fills.
                PrivacyBrowserExtras.BrowserEvent event = new PrivacyBrowserExtras.BrowserEvent(entry,act,null,pwdType,null,null,null,null,null);
                DataReportManager.getInstance().report(event);
            }
            @Override
            public void onActionEvent(String type, String url, String refer,
                                      String keySearch, String spendTime, String totalSpendTime,
                                      String fileSize, String openFilePath) {
                PrivacyBrowserExtras.BrowserEvent event = new PrivacyBrowserExtras.BrowserEvent(type,url,refer,null,keySearch,spendTime,totalSpendTime,fileSize,openFilePath);
                DataReportManager.getInstance().report(event);
            }
        });

        BrowserEventHandle.getInstance().setPageListener(new BrowserEventHandle.BrowserPageEventListener(){
            @Override
            public void onEvent(String pageRefer, String pageName, String currentPage, String privacyEntrance, String lunchTimes) {
                // The callback's last two values trade places here: lunchTimes goes fourth and
                // privacyEntrance fifth in the PageEvent constructor.
                DataReportManager.getInstance().report(new PageEvent(pageRefer,pageName,currentPage,lunchTimes,privacyEntrance));
            }
        });

        BrowserEventHandle.getInstance().setPageTimeListener(new BrowserEventHandle.BrowserPageTimeListener(){
            @Override
            public void onEvent(String currentPageName, String hintTimes, String hintTimesType) {
                DataReportManager.getInstance().report(new PageTimeEvent(currentPageName,hintTimes,hintTimesType));
            }
        });
    }

    private void initUtils() {
        AppContextHolder.init(this);
    }

    private void initStringRes(){
        ResourceConfig.JunkStrings.immediateUseId = R.string.junk_immedia_use;
    }

    /**
     * Records the first start time once; a stored value of zero or less counts as unset and is
     * replaced with now, while later starts keep the stored value.
     */
    private void initDialogTime() {
        if (NotifyDialogPrefs.getInstance().getStartTime() <= 0) {
            NotifyDialogPrefs.getInstance().setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Maps each module key string to a fresh module instance in DelegateProvider, then installs
     * the view provider, the ad provider and the factories for ad views, ads and ad config.
     */
    private void registerModules() {

        DelegateProvider.register("com.ralrobex.spaceplus.module.cleaner", new CleanerModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.antivirus", new AntivirusModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.cpu", new CpuModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.boost", new BoostModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.applock", new AppLockModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.appmgr", new AppMgrModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.notification", new NotificationModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.boostengine", new BoostEngineModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.quicknotifybar", new QuickNotifyBarModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.junk", new JunkModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.notifybox", new NotifyBoxModule());
        DelegateProvider.register("com.ralrobex.spaceplus.module.screenlock", new ScreenLockModule());
        InterfaceConfig.setViewProvider(new DefaultViewProvider());

        AdProviderRegistry.setProvider(new AntivirusAdProvider());
        // Every create call hands back ScreenLockViewProvider's singleton, not a new object; the
        // config factory below works the same way with CleanerConfigProvider.
        AdViewProvider.ViewProviderRegistry.setFactory(new AdViewProvider.ViewProviderRegistry.ViewProviderFactory() {
            @Override
            public AdViewProvider create() {
                return ScreenLockViewProvider.getInstance();
            }
        });
        AdRegistry.FactorySlot.setFactory(new AdRegistry.FactorySlot.AdFactory() {
        });
        AdConfigProvider.ConfigProviderRegistry.setFactory(new AdConfigProvider.ConfigProviderRegistry.ConfigProviderFactory() {
            @Override
            public AdConfigProvider create() {
                return CleanerConfigProvider.getInstance();
            }
        });
    }

    /**
     * One timestamp is taken first and shared, so every store still at zero records the same
     * install time, and stores with a non-zero value keep theirs. The last launch time, by
     * contrast, is overwritten on every start.
     */
    private void initInstallTimes() {
        long installTime = System.currentTimeMillis();

        if (NotifyManager.getInstance().getInstallTime() == 0) {
            NotifyManager.getInstance().setInstallTime(installTime);
        }
        if (BoostPrefs.getInstance().getInstallTime() == 0) {
            BoostPrefs.getInstance().setInstallTime(installTime);
        }
        if (TemperatureStore.getInstallTime() == 0) {
            TemperatureStore.setInstallTime(installTime);
        }
        NotifyManager.getInstance().setLastLaunchTime(System.currentTimeMillis());
    }

    /**
     * Only on Android 6.0 (API 23), and only in the process named package plus ":access", such as
     * "com.ralrobex.spaceplus:access", is the accessibility cleaner installed into
     * SysCleanManager; elsewhere the manager is left as it is.
     */
    private void initSysClean(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {//兼容6.0
            // processName normally comes from attachBaseContext; this lookup only covers the case
            // where it came back empty.
            if (TextUtils.isEmpty(this.processName)) {
                processName = SysCleanManager.getProcessName(context);
            }
            if (TextUtils.equals(this.processName, context.getPackageName() + ":access")) {
                SysCleanManager.getInstance().setCleaner(AccessibilityCleaner.getInstance());
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        this.processName = this.getCurrentProcessName();
        ProcessState.setProcessName(this.processName);
        //浏览器初始化
        Browser.attachBaseContext(base);

    }

    private void configureNetwork() {
        try
        {
            // Class.forName loads and initializes AsyncTask on the calling thread, here the main
            // thread during startup; a failure is only printed.
            Class.forName("android.os.AsyncTask");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only above HONEYCOMB_MR2, that is API 14 and up, HTTP keep-alive is switched off and
        // IPv4 preferred for the whole process.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            try
            {
                System.setProperty("http.keepAlive", "false");
                System.setProperty("java.net.preferIPv4Stack", "true");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides the network sensor this starts stats, registers the system dialog and screen
     * receivers and records install times; each call registers both receivers again.
     * StatsInitializer.init can run a second time from getTracker.
     */
    private void initNetworkHelper(Context context) {
        NetworkHelper.sharedHelper().registerNetworkSensor(context);
        try{
            StatsInitializer.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerSystemDialogReceiver();
        registerScreenReceiver();
        initInstallTimes();
    }

    /**
     * Turns on debug logging first, then gives CrashHandler a "crash" folder under the app's
     * external files dir. If storage is not mounted, the dir is null, or the lookup throws an
     * Exception or NoSuchMethodError, the path stays empty.
     */
    private void initCrashLog() {
        initLogging();
        String crashPath = "";
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                File extCacheDir = this.getExternalFilesDir(null);
                if (extCacheDir != null) {
                    crashPath = extCacheDir + File.separator + "crash";
                }
            }
        } catch (Exception e) {
        } catch (NoSuchMethodError e2) {
        }
        CrashHandler.init(this.getApplicationContext(),crashPath);
    }
    private  void registerScreenReceiver( ) {
        BroadcastReceiver screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // SCREEN_ON is in the filter but does not reach onScreenChanged; only screen off
                // and user unlock do.
                if (Intent.ACTION_SCREEN_OFF.equals(action)
                        || Intent.ACTION_USER_PRESENT.equals(action)) {
                    NotifyScreenHandler.getInstance().onScreenChanged();
                }
                // The quick notify alarm is reset for all three actions, but only in the main
                // process.
                if(ProcessState.isMainProcess()){
                    QuickNotifyAlarmTask.resetAlarm(context);
                }
            }
        };
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction("android.intent.action.SCREEN_ON");
        intentFilters.addAction("android.intent.action.SCREEN_OFF");
        intentFilters.addAction("android.intent.action.USER_PRESENT");
        // Registered on the application context and held by nothing else here, so it stays
        // registered for the life of the process.
        appContext.registerReceiver(screenReceiver, intentFilters);
    }


    private void registerSystemDialogReceiver() {
        // 注册广播
        closeDialogReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    // Only the home and recent-apps reasons are handled; any other reason or
                    // action does nothing.
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                        String reason = intent.getStringExtra("reason");
                        if (AppStateMonitor.REASON_HOME_KEY.equals(reason)) {
                            // Home marks the app as backgrounded in AppStateReport; the
                            // recent-apps branch only dismisses popups and notifies the monitor,
                            // leaving the foreground state alone.
                            setDialogState(-1);
                            AppStateReport.getInstance().setBackground(true);
                            AppStateReport.sForeground = false;
                            PopupManager.getInstance().dismissAll();
                            AppStateMonitor.getInstance().onSystemDialogClosed(AppStateMonitor.REASON_HOME_KEY);
                        } else if (AppStateMonitor.REASON_RECENT_APPS.equals(reason)) {
                            PopupManager.getInstance().dismissAll();
                            AppStateMonitor.getInstance().onSystemDialogClosed(AppStateMonitor.REASON_RECENT_APPS);
                        }
                    }
                }  catch (Throwable tr) {
                    // Any Throwable is swallowed so the receiver never throws; the stack trace is
                    // printed only in debug builds.
                    if(DebugUtils.isDebug()){
                        NLog.printStackTrace(tr);
                    }
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.getAppContext().registerReceiver(closeDialogReceiver, filter);
    }

    public void setDialogState(int state) {
        dialogState = state;
    }

    private void initLogging() {
        /* Nlog的设置功能 */
        if (DebugUtils.isDebug()) { /* 如果是debug状态 就开启 */
            NLog.setDebug(true, 2);
        }
    }


    @Override
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            try{
                StatsInitializer.init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e) {
            }
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            tracker = analytics.newTracker(R.xml.tracker_config);
            tracker.set("&cs", ChannelInfo.getChannel());
            tracker.set("&cd1", ChannelInfo.getChannel());
        }
        return tracker;
    }

    // Asks the system from API 28; older systems read /proc/self/cmdline, falling back to the
    // application info
    @Override
    public String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // cmdline holds NUL-separated arguments, and trim strips leading and trailing characters
        // up to U+0020, NUL included, so "com.ralrobex.spaceplus:access" followed by NUL padding
        // comes back as "com.ralrobex.spaceplus:access".
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String str = br.readLine();
                if (!TextUtils.isEmpty(str)) {
                    return str.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }

            }
        }
        // Reached when the file is missing, unreadable or empty. This value names the
        // application's default process, so a secondary process would be reported under that name.
        return this.getApplicationInfo().processName;
    }

    @Override
    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            Looper mainLooper = appContext.getMainLooper();
            mainHandler = new Handler(mainLooper);
        }
        return mainHandler;
    }


    @Override
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference<>(activity);
    }


    @Override
    public Activity getCurrentActivity() {
        // Null if no activity was ever set or the referenced one has been collected.
        return this.currentActivity != null ? this.currentActivity.get() : null;
    }

    private void initLanguage() {
        // A saved language or country overrides the device locale. Each key falls back to the
        // default locale on its own, so a saved language can pair with the device country.
        SharedPreferences sharedPreferences = this.getSharedPreferences("language file", MODE_PRIVATE);
        String languageString = sharedPreferences.getString("language", Locale.getDefault().getLanguage());
        String countryString = sharedPreferences.getString("country", Locale.getDefault().getCountry());
        LanguageUtils.applyLanguage(languageString, countryString, this);
    }

    @Override
    public boolean isForeground() {
        return this.isForeground;
    }

    @Override
    public synchronized void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }


    /**
     * On API 18 only, disables NotificationMonitorService without killing the app; other versions
     * leave the component state untouched, so nothing here re-enables it.
     */
    public void disableNotifyService() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {//兼容4.3
            PackageManager pm = this.getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(this,NotificationMonitorService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Main process only: initializes the MobVista SDK with its configuration map plus the
     * applicationID entry, and only after that preloads native ads and starts the main ad loader.
     */
    private void initMobVista() {
        if (ProcessState.isMainProcess()) {
            if (DebugUtils.isDebug()) {
                Log.e(TAG, "initMVSDK: ");
            }
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, String> map = sdk.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID", "YOUR_MOBVISTA_APP_KEY");
            map.put("applicationID", "com.ralrobex.spaceplus");
            sdk.init(map, this);

            NativeAdPreloader.preload();

            MainAdLoader.init();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Release memory caches once the process is in the background LRU list
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_BACKGROUND:
                AppIconLoader.getInstance().clearMemoryCache();
                NotifyMemoryCache.getInstance().clear();
                break;
            // Other levels, such as TRIM_MEMORY_UI_HIDDEN and the RUNNING_* levels, keep both
            // caches.
            default:
                break;
        }
    }
}
