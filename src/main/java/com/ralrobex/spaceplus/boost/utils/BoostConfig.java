/*
 * Decides whether super acceleration may run purely from the API level, and forwards the last scan
 * time to BoostPrefs.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.os.Build;

import com.ralrobex.spaceplus.boost.BoostPrefs;

/**
 * Boost settings: whether super acceleration can run here, and when the last boost scan was.
 */
public class BoostConfig {

    /** Super acceleration drives the settings screen by view id, which needs API 18. */
    public static boolean isEnabled() {
        // JELLY_BEAN_MR2 is API 18, so this is false on API 17 or lower.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static void setLastScanTime(long time) {
        BoostPrefs.getInstance().setLastScanTime(time);
    }
}
