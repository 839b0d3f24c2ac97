/*
 * start registers an AppOps watcher on this app's usage-stats op. Each change is posted to the
 * main thread, where the current grant is checked. On the first check that finds access granted,
 * stop unregisters the watcher and the listener is called, so later changes call nothing. The
 * watcher field serves both as the registration and as the "still watching" flag.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Watches, while the user is on the usage access page, for the access to be granted, and then
 * tells its listener once, on the main thread.
 */
public class PermissionGuide {

    public interface PermissionGuideListener {
        void onConfirmed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PermissionGuideListener listener;
    private AppOpsManager.OnOpChangedListener watcher;

    public void setListener(PermissionGuideListener listener) {
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void start() {
        // Below API 21 there is no op to watch; a non-null watcher means already watching, so a
        // second start registers nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || watcher != null) {
            return;
        }
        Context context = BaseApplication.getAppContext();
        watcher = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                // The op callback can come on a binder thread; rechecking and calling the listener
                // on the main thread keeps the watcher field and the listener on one thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null watcher means stop already ran, so posts queued before it do
                        // nothing; a change that still denies access leaves the watch running.
                        if (watcher != null && UsageStatsHelper.hasUsageStatsPermission()) {
                            // Read before stop and called after it, so a listener that calls start
                            // again registers a fresh watcher.
                            PermissionGuideListener confirmed = listener;
                            stop();
                            if (confirmed != null) {
                                confirmed.onConfirmed();
                            }
                        }
                    }
                });
            }
        };
        appOps().startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(), watcher);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stop() {
        if (watcher != null) {
            appOps().stopWatchingMode(watcher);
            watcher = null;
        }
    }

    private static AppOpsManager appOps() {
        return (AppOpsManager) BaseApplication.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
    }
}
