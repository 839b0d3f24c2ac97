/*
 * Decides from the platform version alone whether the notification list can be offered; no setting
 * is consulted.
 */
package com.ralrobex.spaceplus.screenlock.setting.notice;

import android.os.Build;

/**
 * What the lock screen can offer on this device.
 */
public class ScreenLockFeatureFlag {

    /** The list is fed by a notification listener, which exists from Android 4.3 on. */
    public static boolean isNotifyListEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
