/*
 * On screen off, the receiver hands the work to a background executor. That task lists the
 * installed applications, skips system, stopped, own and home-screen packages, and asks
 * ActivityManager to kill each remaining package's background processes. Any failure ends the pass
 * and is logged only in debug builds.
 */
package com.ralrobex.spaceplus.base.strategy;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

/**
 * Lock-screen cleaning: when the screen goes off, the background processes of the installed user
 * apps are killed. The system kills only processes in the background, so foreground, visible and
 * service work is not touched. This app and the home screen are left alone. Screen on and user
 * present need no action.
 */
public class CleanScreenReceiver extends BroadcastReceiver {
    private static final String TAG = "CleanScreenReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The application context outlives this onReceive call, so the task can keep using it
            // after the receiver returns.
            final Context appContext = context.getApplicationContext();
            // onReceive runs on the main thread, and walking every installed app there would block
            // it.
            TaskExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    cleanBackgroundApps(appContext);
                }
            });
        }
    }

    private static void cleanBackgroundApps(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String home = null;
            // Finds the default home app so it is not killed; when none resolves, home stays null
            // and equals(null) never matches.
            ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
            if (homeInfo != null && homeInfo.activityInfo != null) {
                home = homeInfo.activityInfo.packageName;
            }
            int count = 0;
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // Stopped apps have no process to kill.
                if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) != 0
                        || info.packageName.equals(context.getPackageName())
                        || info.packageName.equals(home)) {
                    continue;
                }
                // The call requires the KILL_BACKGROUND_PROCESSES permission; without it, it
                // throws SecurityException, and the catch below ends the pass.
                am.killBackgroundProcesses(info.packageName);
                // Counts kill requests, not processes actually ended.
                count++;
            }
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "screen off clean: %d apps", count);
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
    }
}
