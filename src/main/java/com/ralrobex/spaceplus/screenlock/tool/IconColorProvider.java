/*
 * Maps the memory usage percent from ExtraSupportHelper2 to one of three ARGB colours, with
 * thresholds at 60 and 80.
 */
package com.ralrobex.spaceplus.screenlock.tool;

import cleaner.extrasupport.ExtraSupportHelper2;

/**
 * The colour of the lock screen's speed-up icon: it turns orange, then red, as memory fills up.
 */
public class IconColorProvider {

    public static int getIconColor() {
        int usage = ExtraSupportHelper2.getMemoryUsage();
        // Checked from the highest threshold down, so 85 gets this colour and never the one for
        // 60.
        if (usage >= 80) {
            return 0xFFF45847;
        }
        if (usage >= 60) {
            return 0xFFFFA726;
        }
        return 0xFFFFFFFF;
    }
}
