/*
 * Holds the saved-battery dialog settings: the cloud-controlled switch and daily cap, read through
 * the NoticeSettingsBase dialog bean, plus the stored last show time and today's show count. Each
 * cloud getter reloads the bean before reading it.
 */
package com.ralrobex.spaceplus.notify.dialog.battery;

import android.text.TextUtils;

import com.ralrobex.spaceplus.notify.config.NoticeSettingsBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeDialogBean;
import com.ralrobex.spaceplus.util.StringUtils;

/**弹窗配置类
 */
public class SavedBatteryPrefs extends NoticeSettingsBase {
    private static SavedBatteryPrefs instance = null;

    public static SavedBatteryPrefs getInstance() {
        if (instance == null) {
            synchronized (SavedBatteryPrefs.class) {
                if (instance == null) {
                    instance = new SavedBatteryPrefs();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when the loaded bean is null; the getters below then fall back to their
     * defaults.
     */
    public CloudControlNoticeDialogBean.SavedBatteryBean getSavedBattery() {
        loadNoticeDialogBean();
        return noticeDialogBean != null ? noticeDialogBean.savedBattery : null;
    }

    public int getMaxCount() {
        CloudControlNoticeDialogBean.SavedBatteryBean bean = getSavedBattery();
        if (bean != null && !TextUtils.isEmpty(bean.savedBatteryCount)) {
            // A non-empty value must parse as an int; "3", for example, allows three shows a day.
            return Integer.parseInt(bean.savedBatteryCount);
        } else {
            // Default cap of two shows a day when cloud control gives no value.
            return 2;
        }
    }

    public boolean isDialogEnabled() {
        CloudControlNoticeDialogBean.SavedBatteryBean bean = getSavedBattery();
        if (bean != null) {
            String switchValue = bean.savedBatteryDialogSwitch;
            // A switch value of 1 turns the dialog off; any other value, an empty value or a
            // missing bean keeps it on.
            if (!TextUtils.isEmpty(switchValue) && StringUtils.toInt(switchValue) == 1) {
                return false;
            }
        }
        return true;
    }

    private SavedBatteryPrefs() {
    }

    public long getLastShowTime() {
        // -1 means never shown. That time never falls inside today, so the daily cap does not
        // apply.
        return getLong("TYPE_DIALOG_SAVED_BATTERY_LAST_SHOW_TIME", -1L);
    }

    /** Shows today: the count starts again on a day without one. */
    public int getLastShowCount() {
        return getTodayCount("TYPE_DIALOG_SAVED_BATTERY_LAST_SHOW_COUNT", getLastShowTime());
    }

    public void setLastShowCount(int count) {
        putInt("TYPE_DIALOG_SAVED_BATTERY_LAST_SHOW_COUNT", count);
    }

    public void setLastShowTime(long time) {
        putLong("TYPE_DIALOG_SAVED_BATTERY_LAST_SHOW_TIME", time);
    }
}
