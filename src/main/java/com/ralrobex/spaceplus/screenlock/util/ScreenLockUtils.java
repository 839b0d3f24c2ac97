/*
 * Stateless helpers. They check the version for whether the lock screen can run, fill four clock
 * text views from the current time and the user's 12/24-hour choice, format a remaining time, and
 * colour a whole string.
 */
package com.ralrobex.spaceplus.screenlock.util;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Drawing helpers of the screen lock (its clock and texts), and whether the device can show it.
 */
public class ScreenLockUtils {

    /** The lock screen is drawn over other apps, which needs Android 4.1 or later. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Hours, ":minutes", the AM/PM mark (empty in 24-hour format) and the date, as of now. */
    public static void updateTime(Context context, TextView hours, TextView minutes, TextView amPm, TextView date) {
        Calendar now = Calendar.getInstance();
        boolean is24Hour = DateFormat.is24HourFormat(context);
        // "h" has no leading zero, so nine in the morning shows as 9 in 12-hour format and as 09
        // in 24-hour format.
        hours.setText(DateFormat.format(is24Hour ? "HH" : "h", now));
        minutes.setText(DateFormat.format(":mm", now));
        amPm.setText(is24Hour ? "" : DateFormat.format("aa", now));
        // Weekday and date without the year, in the device locale.
        date.setText(DateUtils.formatDateTime(context, now.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR));
    }

    /** A duration as "2h 05min", or "35min" under an hour. */
    public static CharSequence formatTime(long ms) {
        // Negative durations count as 0, and leftover seconds are dropped. Example: 7500000 ms is
        // 125 minutes, shown as "2h 05min".
        long minutes = Math.max(ms, 0) / 60000;
        if (minutes < 60) {
            return minutes + "min";
        }
        return String.format("%dh %02dmin", minutes / 60, minutes % 60);
    }

    public static CharSequence colorize(String text, int color) {
        SpannableString span = new SpannableString(text);
        // The span covers the whole text; an empty string gets a zero-length span.
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
