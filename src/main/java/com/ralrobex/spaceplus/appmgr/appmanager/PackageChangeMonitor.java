/*
 * Keeps one receiver at a time: registerReceiver first releases the previous one, then keeps the
 * context it registered with so release unregisters through that same context. Each broadcast is
 * turned into fresh info through AppListLoader's helpers, so system apps and this app never
 * produce a state change.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.util.ReceiverUtils;

/**
 * Follows updated and enabled/disabled apps: their fresh info goes to AppListLoader's listeners
 * as a state change.
 */
public class PackageChangeMonitor {
    private static final PackageChangeMonitor instance = new PackageChangeMonitor();

    private Context context;
    private BroadcastReceiver receiver;

    public static PackageChangeMonitor getInstance() {
        return instance;
    }

    public BroadcastReceiver registerReceiver(Context context) {
        // Without this, registering again would leave the old receiver active and each change
        // would be reported twice.
        release();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A package that can no longer be found, or that toInfo excludes, gives null and
                // reports nothing.
                InstalledPackageInfo info = AppListLoader.loadInfo(context, AppListLoader.packageOf(intent));
                if (info != null) {
                    AppListLoader.getInstance().notifyStateChanged(info);
                }
            }
        };
        this.context = context;
        context.registerReceiver(receiver, AppListLoader.packageFilter(Intent.ACTION_PACKAGE_REPLACED,
                Intent.ACTION_PACKAGE_CHANGED));
        return receiver;
    }

    public void release() {
        ReceiverUtils.unregister(context, receiver);
        context = null;
        receiver = null;
    }
}
