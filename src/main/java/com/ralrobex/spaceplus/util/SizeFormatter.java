/*
 * Divides a byte count by 1024 until it is below 1024 or reaches TB, then renders it either as one
 * string or split into number and unit for layouts that style them apart; plain bytes never show
 * decimals.
 */
package com.ralrobex.spaceplus.util;

import java.util.Locale;

/**
 * Byte sizes as text: B, KB, MB, GB with 1024 steps.
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** result[0] gets the number and result[1] the unit, e.g. "12.5" and "MB". */
    public static void splitForDisplay(long size, String[] result) {
        // Negative sizes count as 0; 12,800,000 bytes divides twice to 12.207 and shows as "12.2"
        // and "MB".
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator in every device language; result needs at
        // least two slots.
        result[0] = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        result[1] = UNITS[unit];
    }

    public static String formatSize(long size, int decimals) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Decimals apply only from KB up: formatSize(1536, 2) gives 1.50KB, while formatSize(512,
        // 2) gives 512B.
        return String.format(Locale.US, "%." + (unit == 0 ? 0 : decimals) + "f%s", value, UNITS[unit]);
    }

    public static String toShortString(long size) {
        return formatSize(size, 1);
    }

    public static String toDisplayString(long size) {
        return formatSize(size, 2);
    }
}
