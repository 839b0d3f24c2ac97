/*
 * Returns the package's versionCode from the package manager, or 0 when the package lookup fails.
 * getVersionCode does the same through the application context.
 */
package com.ralsadex.mig.commonframework.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The installed version of this app.
 */
public class AppInfoUtils {

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers see 0 as the answer for an unknown version.
            return 0;
        }
    }

    public static int getVersionCode() {
        return getAppVersion(BaseApplication.getAppContext());
    }
}
