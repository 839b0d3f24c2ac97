/*
 * Decides whether the battery saver can run by reading the system's last battery status and
 * checking that it reports a battery.
 */
package com.ralrobex.spaceplus.batterysaver.checker;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Whether the battery saver can work on this device: it needs a battery.
 */
public class BatterySaverCompatibleChecker {

    public static boolean isCompatible() {
        // Passing a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if none exists; null and a missing extra both
        // count as no battery.
        Intent battery = BaseApplication.getAppContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    }
}
