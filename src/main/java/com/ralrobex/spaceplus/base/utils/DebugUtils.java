/*
 * Reports debug mode from the FLAG_DEBUGGABLE bit of the application info. It returns false while
 * no application context is available.
 */
package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Debug state of the build: a debuggable package logs and uses test settings.
 */
public class DebugUtils {

    public static boolean isDebug() {
        Context context = BaseApplication.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
