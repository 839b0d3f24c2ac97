package com.ralrobex.spaceplus.screenlock.util;

import android.os.Build;

/**
 * Drawing helpers of the screen lock, and whether the device can show it.
 */
public class IconDrawable {

    /** The lock screen is drawn over other apps, which needs Android 4.1 or later. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
