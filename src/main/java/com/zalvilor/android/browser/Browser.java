/*
 * Static hooks that receive the host application's attachBaseContext and onCreate calls and keep
 * its context and application object. setBrowserIntentEnable then uses that application's package
 * manager to turn the link-handling alias on or off.
 */
package com.zalvilor.android.browser;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Entry of the privacy browser: its start-up hooks and the switch of the component that lets it
 * open web links from other apps.
 */
public class Browser {

    /** The activity alias that carries the browser's VIEW http/https intent filter. */
    public static final String INTENT_ALIAS = "com.zalvilor.android.browser.BrowserIntentAlias";

    private static Context baseContext;
    private static Application application;

    public static void attachBaseContext(Context base) {
        baseContext = base;
    }

    public static void onCreate(Application app) {
        application = app;
    }

    public static void setBrowserIntentEnable(String packageName, boolean enable) {
        // onCreate must have run first; before that, the application field is null and this line
        // throws.
        PackageManager pm = application.getPackageManager();
        // DONT_KILL_APP keeps the process running while the component's state changes.
        pm.setComponentEnabledSetting(new ComponentName(packageName, INTENT_ALIAS),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
