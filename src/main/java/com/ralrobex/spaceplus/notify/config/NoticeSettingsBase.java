/*
 * Gives notice setting classes one shared preferences file with typed getters and setters, plus
 * the cloud notice-dialog section read through ConfigPreferences. Subclasses keep their own keys
 * and call loadNoticeDialogBean to refresh the cached section. getTodayCount pairs a stored count
 * with its last show time, so a count resets each day.
 */
package com.ralrobex.spaceplus.notify.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeDialogBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Base of the notice settings: the cloud "noticeDialog" section and the stored show times and
 * counts (one preferences file, each subclass with its own keys).
 */
public abstract class NoticeSettingsBase {

    /** The cloud section as loadNoticeDialogBean last read it; null while the server sent none. */
    protected CloudControlNoticeDialogBean noticeDialogBean;

    protected void loadNoticeDialogBean() {
        noticeDialogBean = ConfigPreferences.getInstance().getConfig(CloudControlNoticeDialogBean.class);
    }

    /**
     * Looked up from the application context on each call; writes use apply, which saves in the
     * background but is seen by the next read at once.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("notice_settings", Context.MODE_PRIVATE);
    }

    protected long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    protected int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /** The count stored under key while lastShowTime falls within today, else 0. */
    protected int getTodayCount(String key, long lastShowTime) {
        // Today's start is included and its end excluded; for example, a last show time of
        // yesterday evening returns 0 even though yesterday's count is still stored.
        if (lastShowTime < TimeUtils.getTodayStart() || lastShowTime >= TimeUtils.getTodayEnd()) {
            return 0;
        }
        return getInt(key, 0);
    }

    protected void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    protected void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
