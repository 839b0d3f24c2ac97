/*
 * Formatting in the device's locale, and integer parsing that never throws.
 */
package com.ralrobex.spaceplus.util;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    public static String format(String format, Object... args) {
        // The default locale makes digits and separators follow the device language.
        return String.format(Locale.getDefault(), format, args);
    }

    /** The value as an int; text that is not a number gives 0. */
    public static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            // Text is trimmed first, so " 42 " gives 42, while "4.2" or a number beyond int range
            // gives 0.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
