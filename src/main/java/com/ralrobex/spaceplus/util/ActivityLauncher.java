/*
 * Wraps the platform's start and bind calls so that a failing start is logged and not thrown. The
 * overloads that take entries first stamp an Entrys record of page, function and source into the
 * intent. They then pass to startActivity or startForResult, which hold the flag and try/catch
 * logic. Callers never learn whether a start succeeded; only bindService reports its outcome.
 */
package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralsadex.framework.log.NLog;

/**
 * Starts screens and services; a screen started from a non-activity context gets a new task, and
 * the page it came from travels with it as its entry.
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void start(Context context, Class<?> target, String pageEntry, String from) {
        Intent intent = new Intent(context, target);
        // funEntry is null here; only startActivityWithEntry passes one.
        new Entrys(pageEntry, null, from).putTo(intent);
        startActivity(context, intent);
    }

    public static void startActivityWithEntry(Context context, Intent intent, String target, String pageEntry,
                                              String funEntry, String from) {
        // Replaces any component already set on the intent. The caller's own intent object is
        // changed in place, extras included.
        intent.setClassName(context, target);
        new Entrys(pageEntry, funEntry, from).putTo(intent);
        startActivity(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
        // An Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            NLog.printStackTrace(e);
        }
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            NLog.printStackTrace(e);
        }
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, String target,
                                      String pageEntry, String from) {
        intent.setClassName(activity, target);
        new Entrys(pageEntry, null, from).putTo(intent);
        startForResult(activity, intent, requestCode);
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            NLog.e(TAG, "startService %s", e);
        }
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection) {
        try {
            // BIND_AUTO_CREATE creates the service if needed. A false return from the system and a
            // caught exception both mean no connection will arrive.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            NLog.e(TAG, "bindService %s", e);
            return false;
        }
    }
}
