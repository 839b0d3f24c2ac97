/*
 * Singleton holding the notice toasts' settings. The boost switches come from the cloud toast
 * section, and each toast type's last show time is kept under its own key in the shared notice
 * preferences file. A time reads -1 until its setter first runs.
 */
package com.ralrobex.spaceplus.notify.config;

import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeToastBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

/**
 * Settings of the notice toasts: their switches and when each last showed (-1 = never).
 */
public class ToastSettings extends NoticeSettingsBase {

    private static final ToastSettings instance = new ToastSettings();

    public static ToastSettings getInstance() {
        return instance;
    }

    private ToastSettings() {
    }

    /** The cloud "noticeToast" section's boost switches; null while the server sent none. */
    public CloudControlNoticeToastBean.BoostBean getBoostBean() {
        // Read on every call rather than cached, unlike noticeDialogBean in the base class.
        CloudControlNoticeToastBean bean = ConfigPreferences.getInstance().getConfig(CloudControlNoticeToastBean.class);
        return bean != null ? bean.boost : null;
    }

    /**
     * No cloud section carries a switch for the unused-apps and CPU toasts, so they stay on, as the
     * other notice switches do while the server sends none.
     */
    public boolean isAppUnusedToastEnabled() {
        return true;
    }

    public boolean isCpuToastEnabled() {
        return true;
    }

    public long getAppUnusedToastLastShowTime() {
        // The -1 default marks a toast that was never shown; it is smaller than any real time
        // stamp.
        return getLong("TYPE_TOAST_APP_UNUSED_LAST_SHOW_TIME", -1L);
    }

    public void setAppUnusedToastLastShowTime(long time) {
        putLong("TYPE_TOAST_APP_UNUSED_LAST_SHOW_TIME", time);
    }

    public long getBoostToastLastShowTime() {
        return getLong("TYPE_TOAST_BOOST_LAST_SHOW_TIME", -1L);
    }

    public void setBoostToastLastShowTime(long time) {
        putLong("TYPE_TOAST_BOOST_LAST_SHOW_TIME", time);
    }

    public long getCpuToastLastShowTime() {
        return getLong("TYPE_TOAST_CPU_LAST_SHOW_TIME", -1L);
    }

    public void setCpuToastLastShowTime(long time) {
        putLong("TYPE_TOAST_CPU_LAST_SHOW_TIME", time);
    }
}
