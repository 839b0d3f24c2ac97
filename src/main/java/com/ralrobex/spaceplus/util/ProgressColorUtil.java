/*
 * Maps a percentage to one of three colours read through ResUtils, flipping the scale first when a
 * low value is the bad one.
 */
package com.ralrobex.spaceplus.util;

import com.ralrobex.spaceplus.R;

/**
 * The page colour for a usage percentage: calm below 60 %, a warning up to 80 %, an alarm above.
 */
public class ProgressColorUtil {

    /** reversed: a low value is the bad one (e.g. free space). type names the feature asking. */
    public static int getColor(int percent, boolean reversed, String type) {
        // Reversed turns 70 into 30, the calm band; the bands are half-open, so exactly 60 is a
        // warning and exactly 80 an alarm.
        int value = reversed ? 100 - percent : percent;
        if (value < 60) {
            return ResUtils.getColor(R.color.boostengine_main_top_color);
        }
        if (value < 80) {
            return ResUtils.getColor(R.color.boost_usage_high);
        }
        return ResUtils.getColor(R.color.boost_usage_full);
    }
}
