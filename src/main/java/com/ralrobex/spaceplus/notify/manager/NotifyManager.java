/*
 * Singleton over its own preferences file that stores the time stamps the notice logic works from:
 * install, first and last launch, and last scan. Each value reads 0 until its setter has run. In
 * this class the two launch times have setters only.
 */
package com.ralrobex.spaceplus.notify.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Times the notices go by: install, first and last launch, last scan.
 */
public class NotifyManager {

    private static final NotifyManager instance = new NotifyManager();

    public static NotifyManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("notify_manager", Context.MODE_PRIVATE);
    }

    public long getInstallTime() {
        // Returns 0 when no install time has been recorded.
        return prefs().getLong("install_time", 0);
    }

    public void setInstallTime(long time) {
        prefs().edit().putLong("install_time", time).apply();
    }

    public void setLastLaunchTime(long time) {
        prefs().edit().putLong("last_launch_time", time).apply();
    }

    public void setFirstLaunchTime(long time) {
        prefs().edit().putLong("first_launch_time", time).apply();
    }

    public long getLastScanTime() {
        return prefs().getLong("last_scan_time", 0);
    }

    public void setLastScanTime(long time) {
        prefs().edit().putLong("last_scan_time", time).apply();
    }
}
