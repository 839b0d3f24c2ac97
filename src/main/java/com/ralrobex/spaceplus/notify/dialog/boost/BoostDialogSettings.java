/*
 * Holds the single set of boost settings used by both BoostTop1Dialog and MemoryDialog.
 * BoostDialogBase.onShown writes the count and time for either dialog, so a show of one uses up
 * the shared daily limit of both. The limit and the switch come from the cloud boost bean, which
 * is reloaded on each read.
 */
package com.ralrobex.spaceplus.notify.dialog.boost;

import android.text.TextUtils;

import com.ralrobex.spaceplus.notify.config.NoticeSettingsBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeDialogBean;
import com.ralrobex.spaceplus.util.StringUtils;

public class BoostDialogSettings extends NoticeSettingsBase {

    private static BoostDialogSettings instance = null;

    private BoostDialogSettings() {
    }

    /**
     * Creates the instance inside the class lock after checking null a second time.
     */
    public static BoostDialogSettings getInstance() {
        if (instance == null) {
            synchronized (BoostDialogSettings.class) {
                if (instance == null) {
                    instance = new BoostDialogSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Calls loadNoticeDialogBean first, and returns null when the inherited noticeDialogBean field
     * is null.
     */
    public CloudControlNoticeDialogBean.BoostBean getBoostBean() {
        loadNoticeDialogBean();
        return noticeDialogBean != null ? noticeDialogBean.boost : null;
    }


    public int getShowCountLimit() {
        int defaultCount = 2;
        CloudControlNoticeDialogBean.BoostBean bean = getBoostBean();
        // Defaults to 2 when the bean or the count is missing. Example: one top1 show and one
        // memory show today give a count of 2, which blocks both dialogs. A non-numeric count
        // makes Integer.parseInt throw NumberFormatException.
        return bean != null && !TextUtils.isEmpty(bean.boostCount) ? Integer.parseInt(bean.boostCount) : defaultCount;
    }

    public boolean isDialogEnabled() {
        boolean closed = false;
        CloudControlNoticeDialogBean.BoostBean bean = getBoostBean();
        if (bean != null) {
            String switchValue = bean.boostDialogSwitch;
            if (!TextUtils.isEmpty(switchValue)) {
                closed = StringUtils.toInt(switchValue) == 1;
            }
        }

        // Returns false only when the switch converts to 1.
        return !closed;
    }

    public long getLastShowTime() {
        // Returns -1 until a boost dialog has been shown.
        return getLong("TYPE_DIALOG_BOOST_LAST_SHOW_TIME", -1L);
    }

    /** Shows today: the count starts again on a day without one. */
    public int getLastShowCount() {
        return getTodayCount("TYPE_DIALOG_BOOST_LAST_SHOW_COUNT", getLastShowTime());
    }

    public void setLastShowCount(int count) {
        putInt("TYPE_DIALOG_BOOST_LAST_SHOW_COUNT", count);
    }

    public void setLastShowTime(long time) {
        putLong("TYPE_DIALOG_BOOST_LAST_SHOW_TIME", time);
    }

}
