/*
 * Computes local-time day bounds with Calendar and formats the current moment with fixed US-locale
 * patterns, so digits don't depend on the device language.
 */
package com.ralrobex.spaceplus.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's bounds and the current date and time as the analytics events carry them.
 */
public class TimeUtils {

    /** Today's midnight, in milliseconds. */
    public static long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Tomorrow's midnight, in milliseconds. */
    public static long getTodayEnd() {
        Calendar calendar = Calendar.getInstance();
        // Adding one calendar day instead of 24 hours keeps the end on midnight across
        // daylight-saving changes, when a day lasts 23 or 25 hours.
        calendar.setTimeInMillis(getTodayStart());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** For example "2024-05-31". */
    public static String getCurrentDate() {
        // SimpleDateFormat isn't thread-safe, so a new instance per call avoids sharing one
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** For example "2024-05-31 18:04:59". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
