/*
 * Static checks of device state for the notice dialogs: whether the phone is idle with the app in
 * the background, and the current battery charge taken from the sticky battery broadcast.
 */
package com.ralrobex.spaceplus.notify.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralrobex.spaceplus.notify.config.DeviceStateUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The device state the notice dialogs check: the battery charge and the conditions all of them
 * share.
 */
public class BatteryInfo {

    /** No call going on, the screen not turned sideways, and the app not in front. */
    public static boolean isCommonConditionMet() {
        Context context = BaseApplication.getAppContext();
        return DeviceStateUtils.isPhoneIdle() && !DeviceStateUtils.isAppInForeground(context);
    }

    /** The charge, 0..1, from the last battery broadcast; 1 while none is known. */
    public static float getBatteryLevel() {
        // Registering a null receiver for this sticky broadcast returns its last intent without
        // subscribing, so there is nothing to unregister.
        Intent battery = BaseApplication.getAppContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // For example, level 45 of scale 100 gives 0.45; a missing level or a zero scale gives 1
        // instead of a division by zero.
        return level < 0 || scale <= 0 ? 1f : level / (float) scale;
    }
}
