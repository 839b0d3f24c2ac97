/*
 * One instance is made when the class loads and holds the cleaner given by setCleaner().
 * getProcessName() is static and stands on its own: it finds this process's name in the
 * running-process list.
 */
package com.ralrobex.spaceplus.junk.sysclean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The system cleaner in use, and the name of the running process.
 */
public class SysCleanManager {

    private static final SysCleanManager instance = new SysCleanManager();
    private AccessibilityCleaner cleaner;

    public static SysCleanManager getInstance() {
        return instance;
    }

    public void setCleaner(AccessibilityCleaner cleaner) {
        this.cleaner = cleaner;
    }

    /** The name of this process from the running processes; "" when it is not listed. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list may come back null, in which case the name falls back to "".
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Matches by process id, so each of the app's processes gets its own name.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
