/*
 * Keeps no state: each call asks Log.isLoggable again and returns its current answer.
 */
package com.zalvilor.android.browser.util;

import android.util.Log;

/**
 * The browser's debug logging, on when the "Browser" log tag is set to DEBUG
 * (adb shell setprop log.tag.Browser DEBUG).
 */
public class DebugSwitch {

    public static boolean isEnabled() {
        return Log.isLoggable("Browser", Log.DEBUG);
    }
}
