/*
 * Holds one shared instance that starts a ForceStopTask for a package with the application context
 * and passes the caller's callback on to it.
 */
package com.ralrobex.spaceplus.boost.utils;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Force-stops single apps through their system page; back there returns to the page that asked.
 */
public class ForceStopManager {

    private static final ForceStopManager instance = new ForceStopManager();

    public static ForceStopManager getInstance() {
        return instance;
    }

    /** returnActivity is the page the user comes back to with back from the system page. */
    public void forceStop(String packageName, Class<?> returnActivity, ForceStopTask.ForceStopCallback callback) {
        // The application context is used here, so the task's NEW_TASK flag is what lets the
        // settings page start.
        new ForceStopTask(BaseApplication.getAppContext(), packageName).run(callback);
    }
}
