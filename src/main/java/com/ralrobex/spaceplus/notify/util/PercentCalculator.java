/*
 * Integer percent helper.
 */
package com.ralrobex.spaceplus.notify.util;

/**
 * Whole percents, rounded down.
 */
public class PercentCalculator {

    /** part as a percent of total; throws when total is not positive or part is out of 0..total. */
    public static int percentOf(long part, long total) {
        if (total <= 0 || part < 0 || part > total) {
            throw new IllegalArgumentException(part + " of " + total);
        }
        // Multiplying before dividing keeps precision: 1 of 3 gives 100 / 3 = 33, and 2 of 3 gives
        // 66.
        return (int) (part * 100 / total);
    }
}
