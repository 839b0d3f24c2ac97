/*
 * Keeps the app lock dialog's cloud settings and its show history through NoticeSettingsBase. The
 * limit and the switch come from the applock bean, which is reloaded on each read, and they fall
 * back to defaults when it is missing. AppLockDialog updates the stored time and count together in
 * onShown and checks them in shouldShow.
 */
package com.ralrobex.spaceplus.notify.dialog.applock;

import android.text.TextUtils;

import com.ralrobex.spaceplus.notify.config.NoticeSettingsBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeDialogBean;
import com.ralrobex.spaceplus.util.StringUtils;

public class AppLockDialogSettings extends NoticeSettingsBase {

    private static AppLockDialogSettings instance = null;

    private AppLockDialogSettings() {
    }

    /**
     * Null is checked again under the class lock, so only one instance is built even when first
     * calls overlap.
     */
    public static AppLockDialogSettings getInstance() {
        if (instance == null) {
            synchronized (AppLockDialogSettings.class) {
                if (instance == null) {
                    instance = new AppLockDialogSettings();
                }
            }
        }
        return instance;
    }

    /**
     * loadNoticeDialogBean runs before the inherited field is read. The result is null when no
     * config bean is loaded.
     */
    public CloudControlNoticeDialogBean.ApplockBean getApplockBean() {
        loadNoticeDialogBean();
        return noticeDialogBean != null ? noticeDialogBean.applock : null;
    }


    public int getShowCountLimit() {
        int defaultCount = 1;
        CloudControlNoticeDialogBean.ApplockBean bean = getApplockBean();
        // Defaults to 1 for a null bean or an empty count. A non-numeric count makes
        // Integer.parseInt throw NumberFormatException.
        return bean != null && !TextUtils.isEmpty(bean.applockCount) ? Integer.parseInt(bean.applockCount) : defaultCount;
    }


    public boolean isDialogEnabled() {
        boolean closed = false;
        CloudControlNoticeDialogBean.ApplockBean bean = getApplockBean();
        if (bean != null) {
            String switchValue = bean.applockDialogSwitch;
            if (!TextUtils.isEmpty(switchValue)) {
                closed = StringUtils.toInt(switchValue) == 1;
            }
        }

        // Disabled only when the switch value converts to 1; an absent bean or an empty value
        // leaves the dialog enabled.
        return !closed;
    }

    public long getLastShowTime() {
        // Returns -1 until setLastShowTime has stored a time.
        return getLong("TYPE_DIALOG_APPLOCK_LAST_SHOW_TIME", -1L);
    }

    /** Shows today: the count starts again on a day without one. */
    public int getLastShowCount() {
        return getTodayCount("TYPE_DIALOG_APPLOCK_LAST_SHOW_COUNT", getLastShowTime());
    }

    public void setLastShowCount(int count) {
        putInt("TYPE_DIALOG_APPLOCK_LAST_SHOW_COUNT", count);
    }

    public void setLastShowTime(long time) {
        putLong("TYPE_DIALOG_APPLOCK_LAST_SHOW_TIME", time);
    }

}
