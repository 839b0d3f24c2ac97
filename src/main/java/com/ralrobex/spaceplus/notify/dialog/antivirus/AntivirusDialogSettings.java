/*
 * Keeps the antivirus dialog's cloud settings and its show history on top of NoticeSettingsBase.
 * getShowCountLimit and isDialogEnabled call loadNoticeDialogBean before each read and fall back
 * to defaults when the config is absent. The last show time and the count under their two keys
 * form a pair: AntivirusDialog writes both in onShown and reads both in shouldShow.
 */
package com.ralrobex.spaceplus.notify.dialog.antivirus;

import android.text.TextUtils;

import com.ralrobex.spaceplus.notify.config.NoticeSettingsBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeDialogBean;
import com.ralrobex.spaceplus.util.StringUtils;

public class AntivirusDialogSettings extends NoticeSettingsBase {

    private static AntivirusDialogSettings instance = null;

    private AntivirusDialogSettings() {
    }

    /**
     * The instance is created inside the class lock, and null is checked again there, so
     * concurrent first calls create one instance.
     */
    public static AntivirusDialogSettings getInstance() {
        if (instance == null) {
            synchronized (AntivirusDialogSettings.class) {
                if (instance == null) {
                    instance = new AntivirusDialogSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Calls loadNoticeDialogBean before reading the inherited noticeDialogBean field, and returns
     * null when that field is null.
     */
    public CloudControlNoticeDialogBean.AntivirusBean getAntivirusBean() {
        loadNoticeDialogBean();
        return noticeDialogBean != null ? noticeDialogBean.antivirus : null;
    }


    public int getShowCountLimit() {
        int defaultCount = 1;
        CloudControlNoticeDialogBean.AntivirusBean bean = getAntivirusBean();
        // A null bean or an empty count gives 1. Example: "3" gives 3. A count that is not numeric
        // makes Integer.parseInt throw NumberFormatException.
        return bean != null && !TextUtils.isEmpty(bean.antivirusCount) ? Integer.parseInt(bean.antivirusCount) : defaultCount;
    }


    public boolean isDialogEnabled() {
        boolean closed = false;
        CloudControlNoticeDialogBean.AntivirusBean bean = getAntivirusBean();
        if (bean != null) {
            String switchValue = bean.antivirusDialogSwitch;
            if (!TextUtils.isEmpty(switchValue)) {
                closed = StringUtils.toInt(switchValue) == 1;
            }
        }

        // The dialog is closed only when the switch converts to 1; a null bean or an empty value
        // leaves it enabled.
        return !closed;
    }

    public long getLastShowTime() {
        // Returns -1 until a show time has been stored.
        return getLong("TYPE_DIALOG_ANTIVIRUS_LAST_SHOW_TIME", -1L);
    }

    /** Shows today: the count starts again on a day without one. */
    public int getLastShowCount() {
        return getTodayCount("TYPE_DIALOG_ANTIVIRUS_LAST_SHOW_COUNT", getLastShowTime());
    }

    public void setLastShowCount(int count) {
        putInt("TYPE_DIALOG_ANTIVIRUS_LAST_SHOW_COUNT", count);
    }

    public void setLastShowTime(long time) {
        putLong("TYPE_DIALOG_ANTIVIRUS_LAST_SHOW_TIME", time);
    }

}
