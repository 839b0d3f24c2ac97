/*
 * A scan runs on the AppMgrEngine thread, filters every installed package through toInfo, and
 * posts the list to the listeners through a main-looper handler. An install broadcast adds the app
 * to AppListManager and then asks the listeners to refresh. A removal only looks up the listed
 * entry and passes it on. The static helpers packageFilter, packageOf and loadInfo are shared with
 * PackageChangeMonitor, so every broadcast path filters apps the same way. release only clears
 * pending posts; receivers stay registered until their owners unregister what the register methods
 * return.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.appmgr.AppListManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.engine.AppMgrEngine;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the apps the user can uninstall (not system apps, not this app) on the app manager's
 * worker thread, and follows installs and removals. Listeners are called on the main thread.
 */
public class AppListLoader {
    private static final AppListLoader instance = new AppListLoader();

    /**
     * Always iterated over a copy, so a listener may remove itself inside a callback without a
     * ConcurrentModificationException.
     */
    private final List<AppChangeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppListLoader getInstance() {
        return instance;
    }

    public void addListener(AppChangeListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * {@code ownerUser} is what UserIdHelper says of the current user; the package manager answers
     * for the current user either way.
     */
    public void loadApps(boolean ownerUser) {
        final Context context = BaseApplication.getAppContext();
        AppMgrEngine.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A new list per scan; every listener receives this same instance.
                final List<InstalledPackageInfo> apps = new ArrayList<>();
                // Flag 0 asks for no extra package details; only applicationInfo is used.
                for (PackageInfo pkg : context.getPackageManager().getInstalledPackages(0)) {
                    InstalledPackageInfo info = toInfo(context, pkg.applicationInfo);
                    if (info != null) {
                        apps.add(info);
                    }
                }
                // Posted to the main looper so listeners may touch views; release() drops this
                // post if it has not run yet.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AppChangeListener listener : new ArrayList<>(listeners)) {
                            listener.onAppListLoaded(apps);
                        }
                    }
                });
            }
        });
    }

    /** An added app (not an update) joins the list. */
    public BroadcastReceiver registerInstallReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_REPLACING is true on the added broadcast of an update, which
                // PackageChangeMonitor handles through ACTION_PACKAGE_REPLACED instead.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                // Null for system apps, this app, or a package that is gone again, and then
                // nothing is added or refreshed.
                InstalledPackageInfo info = loadInfo(context, packageOf(intent));
                if (info != null) {
                    AppListManager.getInstance().addApp(info);
                    for (AppChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onAppListRefreshed();
                    }
                }
            }
        };
        context.registerReceiver(receiver, packageFilter(Intent.ACTION_PACKAGE_ADDED));
        return receiver;
    }

    /** A removed app (not one being updated) is reported to the listeners. */
    public BroadcastReceiver registerRemoveReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                // A bare info with only the package name; since equals compares names, indexOf
                // finds the listed entry, whose label and selection are then reported. If it is
                // not listed, listeners get this bare info with a null label and size 0.
                InstalledPackageInfo removed = new InstalledPackageInfo(packageOf(intent), null, 0);
                List<InstalledPackageInfo> apps = AppListManager.getInstance().getAppList();
                int index = apps.indexOf(removed);
                if (index >= 0) {
                    removed = apps.get(index);
                }
                for (AppChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onAppRemoved(removed);
                }
            }
        };
        context.registerReceiver(receiver, packageFilter(Intent.ACTION_PACKAGE_REMOVED));
        return receiver;
    }

    void notifyStateChanged(InstalledPackageInfo info) {
        for (AppChangeListener listener : new ArrayList<>(listeners)) {
            listener.onAppStateChanged(info);
        }
    }

    /** Drops the results not yet delivered. */
    public void release() {
        // A null token removes every pending callback, but a scan still running on the engine
        // thread posts its result afterwards.
        mainHandler.removeCallbacksAndMessages(null);
    }

    static IntentFilter packageFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Package broadcasts carry a package: URI; without this data scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        return filter;
    }

    static String packageOf(Intent intent) {
        Uri data = intent.getData();
        // For "package:com.example.app" the scheme-specific part is "com.example.app"; an intent
        // without data gives null.
        return data == null ? null : data.getSchemeSpecificPart();
    }

    /** The listed info of an installed package, null when it is gone or not listed. */
    static InstalledPackageInfo loadInfo(Context context, String packageName) {
        try {
            return toInfo(context, context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    private static InstalledPackageInfo toInfo(Context context, ApplicationInfo app) {
        // FLAG_SYSTEM drops preinstalled apps, and the package-name check drops this app, so
        // neither is ever listed.
        if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || context.getPackageName().equals(app.packageName)) {
            return null;
        }
        CharSequence label = app.loadLabel(context.getPackageManager());
        // Only the base apk file is measured; File.length() gives 0 when the file cannot be read,
        // the same as a missing sourceDir.
        long size = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
        // The package name stands in when there is no label.
        return new InstalledPackageInfo(app.packageName, label == null ? app.packageName : label.toString(), size);
    }
}
