/*
 * Asks the package manager and activity manager about other apps by package name, and starts an
 * app's launcher screen. getState reads the FLAG_STOPPED bit of the app's ApplicationInfo.
 * isRunning scans the running processes for one whose package list holds the name. launchApp uses
 * the package manager's launch intent.
 */
package com.ralrobex.spaceplus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 * Whether an app runs or was force-stopped, and launching an app.
 */
public class ProcessStateUtils {

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;

    /**
     * The state of the app's force stop: STATE_RUNNING once a force stop has run and the system
     * holds the app in its stopped state, else STATE_STOPPED.
     */
    public static int getState(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0 ? STATE_RUNNING : STATE_STOPPED;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown or uninstalled package gives STATE_UNKNOWN (-1), apart from both outcomes
            // of the flag.
            return STATE_UNKNOWN;
        }
    }

    /** Whether a process of the app is alive. */
    public static boolean isRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null. On recent Android versions it holds only the caller's own
        // processes, so other apps usually read as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // pkgList covers every package loaded in the process, so an app running inside
                // another app's process also matches.
                if (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the app's launcher screen; false when it has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context start the app and opens it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
