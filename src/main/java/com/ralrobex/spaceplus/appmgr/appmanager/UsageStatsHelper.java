/*
 * PermissionGuide calls hasUsageStatsPermission after every op change, and openUsageSettings sends
 * the user to the page where access is granted. Below API 21 the check always reports true and no
 * page opens.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Usage access: whether the user granted it, and the system page that grants it. Before API 21
 * there is no such access and usage is read without it.
 */
public class UsageStatsHelper {

    public static boolean hasUsageStatsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        Context context = BaseApplication.getAppContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns the mode instead of throwing, and names this app by its own uid
        // and package name.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT means the user has made no choice on the toggle; the manifest permission's
        // grant state then decides.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // MODE_IGNORED and MODE_ERRORED both give false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** False when the system has no usage access page to open. */
    public static boolean openUsageSettings(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
