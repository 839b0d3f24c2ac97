/*
 * Callbacks through which AppListLoader reports a finished scan, an added app as a refresh, a
 * removed app, and, fed by PackageChangeMonitor, updated or enabled apps as state changes.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.List;

/**
 * Changes of the installed apps, delivered by AppListLoader on the main thread.
 */
public interface AppChangeListener {

    void onAppListLoaded(List<InstalledPackageInfo> appList);

    void onAppRemoved(InstalledPackageInfo info);

    void onAppListCleared();

    void onAppListRefreshed();

    void onAppStateChanged(InstalledPackageInfo info);
}
