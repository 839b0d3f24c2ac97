/*
 * Shared base for the boost toasts that limits them to one showing per day: shouldShow rejects
 * when the stored boost show time falls within today, and onShown stores the current time. Both
 * subclasses share this single timestamp, so once either toast shows, neither shows again until
 * the next day.
 */
package com.ralrobex.spaceplus.notify.config;

import android.util.Log;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;

public abstract class BoostDailyToastAction extends NotificationAction {
    @Override
    public boolean shouldShow() {

        //同一天弹1次
        long lastShowTime = ToastSettings.getInstance().getBoostToastLastShowTime();
        if (lastShowTime > TimeUtils.getTodayStart()
                && lastShowTime < TimeUtils.getTodayEnd()) {
            //已经在今天弹过了
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "加速今天已经弹过此条");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onShown() {
        super.onShown();
        ToastSettings.getInstance().setBoostToastLastShowTime(System.currentTimeMillis());

    }
}
