/*
 * Two static helpers: one builds coloured HTML text, the other measures how far a screen goes
 * beyond a 16:9 shape.
 */
package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;

import com.ralrobex.spaceplus.util.ResUtils;

/**
 * Small helpers shared by the notice and result views.
 */
public class BaseUtils {

    /** Text whose <b>...</b> parts are shown bold in the given colour. */
    public static CharSequence highlightText(String text, int colorRes) {
        // Masking drops the alpha byte, so a colour of 0xFF33AA00 becomes "#33AA00".
        String color = String.format("#%06X", 0xFFFFFF & ResUtils.getColor(colorRes));
        return Html.fromHtml(text.replace("<b>", "<font color='" + color + "'><b>").replace("</b>", "</b></font>"));
    }

    /** The height in px that the screen has beyond a 16:9 screen of its width; 0 for 16:9 or wider. */
    public static int getLayoutOffset(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // For 1080x2160, 1080 * 16 / 9 = 1920 and the result is 240; for 1080x1920 it is 0.
        // Integer division rounds the 16:9 height down.
        return Math.max(0, longSide - shortSide * 16 / 9);
    }
}
