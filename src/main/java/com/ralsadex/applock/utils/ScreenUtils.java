/*
 * Reads the system status_bar_height dimension once, when the class is loaded.
 */
package com.ralsadex.applock.utils;

import android.content.res.Resources;

/**
 * Screen measures of the app lock.
 */
public class ScreenUtils {

    /** The status bar's height in pixels, 0 when the system has none. */
    public static int statusBarHeight = readStatusBarHeight();

    private static int readStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, hence the fallback of 0 px.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
