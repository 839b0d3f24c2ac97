/*
 * Converts dp to pixels and reads the screen width from the given context's display metrics.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen density conversions and sizes.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 1.5 dp at density 1.5 gives 2 px (2.25), and 1 dp at 1.5 gives 1 px
        // (1.5).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Sizes an ad cover to the given width at the 1.9:1 cover ratio. */
    public static void resizeImageView(View target, View parent, int width) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            // A width of 400 gives a height of 210 (400 / 1.9 = 210.5, truncated). New params are
            // made when the view has none yet.
            params = new ViewGroup.LayoutParams(width, (int) (width / 1.9f));
        } else {
            params.width = width;
            params.height = (int) (width / 1.9f);
        }
        target.setLayoutParams(params);
    }
}
