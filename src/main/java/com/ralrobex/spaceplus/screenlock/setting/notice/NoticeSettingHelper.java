/*
 * Reads and writes one boolean in the private screen_lock preferences. It reads as true until
 * written, so the list is on by default; apply updates the in-memory value at once and writes to
 * disk later.
 */
package com.ralrobex.spaceplus.screenlock.setting.notice;

import android.content.Context;

/**
 * The lock screen's "notifications" setting: whether new notifications are listed on it.
 */
public class NoticeSettingHelper {

    private static final String PREFS = "screen_lock";
    private static final String KEY = "notice_enabled";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
