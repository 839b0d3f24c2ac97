/*
 * Static shortcuts that resolve strings, colours, drawables and dimensions against
 * BaseApplication.getAppContext(), so callers need no Context of their own; each call looks the
 * context up afresh.
 */
package com.ralrobex.spaceplus.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Resource lookups through the application context.
 */
public class ResUtils {

    public static String getString(int resId) {
        return BaseApplication.getAppContext().getString(resId);
    }

    /**
     * The args fill the string resource's format specifiers.
     */
    public static String getString(int resId, Object... args) {
        return BaseApplication.getAppContext().getString(resId, args);
    }

    /**
     * ContextCompat picks the colour lookup that fits the running Android version.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getAppContext(), resId);
    }

    /**
     * Gives whole pixels, converted for the screen density and rounded.
     */
    public static int getDimensionPixelSize(int resId) {
        return BaseApplication.getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
