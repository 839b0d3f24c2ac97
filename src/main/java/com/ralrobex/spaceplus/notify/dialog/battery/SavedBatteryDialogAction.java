/*
 * Decides whether to show the low-battery saving dialog and builds it. shouldShow requires the
 * common BatteryInfo conditions, the dialog switch from SavedBatteryPrefs, a daily cap on shows
 * and a battery level of at most 30 percent. onShown then counts the show and stores its time in
 * SavedBatteryPrefs, and the cap check reads both on the next call. createComponent captures the
 * level as a percentage for the message. On confirm, it opens the saving feature and reports a
 * click event.
 */
package com.ralrobex.spaceplus.notify.dialog.battery;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.BaseUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationDialogEvent;
import com.ralrobex.spaceplus.notify.ConfirmTipsDialog;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.dialog.BatteryInfo;
import com.ralrobex.spaceplus.notify.dialog.DialogAction;
import com.ralrobex.spaceplus.notify.dialog.dialogui.NotifyDialogMessage;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class SavedBatteryDialogAction extends DialogAction {
    private static SavedBatteryDialogAction instance;

    private SavedBatteryDialogAction() {
    }


    public static SavedBatteryDialogAction getInstance() {
        if (instance == null) {
            instance = new SavedBatteryDialogAction();
        }
        return instance;
    }

    @Override
    public void onShown() {
        super.onShown();
        // shouldShow checks this count and time together. The count is only compared against the
        // cap while this time falls within today; it is read before the time moves on, so it
        // starts again on a new day.
        SavedBatteryPrefs.getInstance().setLastShowCount(SavedBatteryPrefs.getInstance().getLastShowCount() + 1);
        SavedBatteryPrefs.getInstance().setLastShowTime(System.currentTimeMillis());
    }

    @Override
    public boolean shouldShow() {
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "电量 小于30%=========Dialog====>");
        }
        // The common conditions are tested first, so the dialog's own prefs are not read when they
        // fail; the log line here is written even outside debug builds.
        if (!BatteryInfo.isCommonConditionMet()) {
            Log.e("ToastDialogAction", "不满足公共条件");
            return false;
        }
        //开关检测
        if (!SavedBatteryPrefs.getInstance().isDialogEnabled()) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "SavedBatter 检测========swthitbar关闭====>");
            }
            return false;
        }


        //今天已经弹过且次数已达上限时不再弹
        long savedBatteryLastShownTime = SavedBatteryPrefs.getInstance().getLastShowTime();
        // The cap applies only when the last show falls strictly inside today; a show from an
        // earlier day skips straight to the battery check. With the default cap of 2, a third show
        // on the same day is refused.
        if (savedBatteryLastShownTime > TimeUtils.getTodayStart()
                && savedBatteryLastShownTime < TimeUtils.getTodayEnd()) {
            if (SavedBatteryPrefs.getInstance().getLastShowCount()
                    >= SavedBatteryPrefs.getInstance().getMaxCount()) {
                if (DebugUtils.isDebug()) {
                    Log.e("ToastDialogAction", "SavedBatter 已弹出====>"
                            + SavedBatteryPrefs.getInstance().getLastShowCount() + "次默认：" + SavedBatteryPrefs.getInstance().getMaxCount());
                }
                return false;
            }
        }

        //电量检测
        int level = (int) (BatteryInfo.getBatteryLevel() * 100);
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "当前电量:" + BatteryInfo.getBatteryLevel() * 100 + "%");
        }
        if (level <= 30) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Type "12" matches the type sent with the click event in onConfirmClick.
        model.mReportType = "12";
        model.mReportValue = "96%";
        return model;
    }


    @Override
    public boolean createComponent(NotificationModel model) {
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", this + "========电量 小于30%");
        }
        // Computed once when the dialog is built and captured for createContentView, so the
        // message shows the level at that moment rather than a later one.
        final int percent = (int) (BatteryInfo.getBatteryLevel() * 100);
        new ConfirmTipsDialog.Builder(SpaceApplication.getContext())
                .setCancelText(BaseApplication.getContext().getString(R.string.dialog_junk_size_percent_botton_cancel))
                .setConfirmText(BaseApplication.getContext().getString(R.string.notification_now_saved_battery))
                .setColor(BaseApplication.getContext().getResources().getColor(R.color.nc_junk_clean_size_blue))
                .setIcon(R.drawable.notify_dialog_saved_battery)
                .setListener(new ConfirmTipsDialog.Listener() {
                    @Override
                    public void onCreate(Bundle bundle) {
                    }

                    @Override
                    public View createContentView(Context context) {
                        NotifyDialogMessage alertView = new NotifyDialogMessage(context);
                        // The percentage is passed as text with its sign, so 27 becomes "27%";
                        // highlightText is given the same blue colour resource as setColor.
                        String showText = ResUtils.getString(R.string.dialog_saved_battery, percent + "%");
                        alertView.setTextMessage(BaseUtils.highlightText(showText, R.color.nc_junk_clean_size_blue));
                        return alertView;
                    }

                    @Override
                    public void onConfirmClick(View view) {
                        // Opens the feature for code 106, then reports the click with type 12,
                        // matching the model's report type.
                        SavedBatteryDialogAction.this.launchFeature(SpaceApplication.getInstance(), 106);
                        NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentDate(), "12");
                        DataReportManager.getInstance().report(event);
                    }
                }).

                show();
        return true;
    }


}
