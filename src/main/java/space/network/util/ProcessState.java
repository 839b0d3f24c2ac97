/*
 * setProcessName must run at start. isMainProcess compares the stored name with the package name,
 * and it returns false while either the name or the application context is missing.
 */
package space.network.util;

import android.text.TextUtils;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The name of the running process, set at start, and whether it is the app's main process.
 */
public class ProcessState {

    private static volatile String processName;

    public static void setProcessName(String name) {
        processName = name;
    }

    public static boolean isMainProcess() {
        return BaseApplication.getAppContext() != null
                && TextUtils.equals(processName, BaseApplication.getAppContext().getPackageName());
    }
}
