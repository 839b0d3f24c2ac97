/*
 * dp2px goes through DensityUtils with the application context. dpToPx converts in any TypedValue
 * unit. Both truncate toward zero.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.util.TypedValue;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Dimension conversions with the application's display metrics.
 */
public class DimenUtils {

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(BaseApplication.getAppContext(), dp);
    }

    /** unit is a TypedValue.COMPLEX_UNIT_* constant (1 = dp). */
    public static int dpToPx(Context context, float value, int unit) {
        // With unit 1 and density 2, a value of 3 gives 6. For sp the font scale is applied as
        // well.
        return (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
