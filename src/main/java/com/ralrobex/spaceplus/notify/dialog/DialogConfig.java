/*
 * Singleton of the junk and RAM dialog settings: fixed switches, limit and levels, plus a shared
 * show count stored with a last show time in the notice preferences file. The count reads as 0 on
 * any day that has no stored showing.
 */
package com.ralrobex.spaceplus.notify.dialog;

import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.notify.config.NoticeSettingsBase;

/**
 * Settings of the junk and RAM dialogs, which share one daily count of showings.
 */
public class DialogConfig extends NoticeSettingsBase {

    private static final DialogConfig instance = new DialogConfig();

    public static DialogConfig getInstance() {
        return instance;
    }

    private DialogConfig() {
    }

    /**
     * No cloud section carries switches, limits or reminder levels for these two dialogs, and no
     * screen sets a level: they stay on, at most twice a day, at the first level.
     */
    public boolean isJunkEnabled() {
        return true;
    }

    public boolean isRamEnabled() {
        return true;
    }

    public int getJunkMaxCount() {
        return 2;
    }

    public int getJunkLevel() {
        return 0;
    }

    public int getRamLevel() {
        return 0;
    }

    /** Showings today: the count starts again on a day without one. */
    public int getShownCount() {
        // The -1 default means never shown; it falls before today's start, so the count reads 0.
        long last = getLong("TYPE_DIALOG_COUNTED_LAST_SHOW_TIME", -1L);
        if (last < TimeUtils.getTodayStart() || last >= TimeUtils.getTodayEnd()) {
            return 0;
        }
        return getInt("TYPE_DIALOG_COUNTED_SHOWN_COUNT", 0);
    }

    /**
     * Only the count is written here; setLastShowTime must also be called with a time inside
     * today, or getShownCount keeps returning 0.
     */
    public void setShownCount(int count) {
        putInt("TYPE_DIALOG_COUNTED_SHOWN_COUNT", count);
    }

    public void setLastShowTime(long time) {
        putLong("TYPE_DIALOG_COUNTED_LAST_SHOW_TIME", time);
    }
}
