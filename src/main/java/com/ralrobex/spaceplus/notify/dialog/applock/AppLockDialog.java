/*
 * Decides whether the app lock notice may appear and shows it as a ConfirmTipsDialog. shouldShow
 * checks the shared BatteryInfo condition, then today's count against the cloud limit, then the
 * cloud switch, then the count again. Unlike the antivirus dialog, it does not check a provider.
 * createModel supplies report type "15" with a fixed value. onShown writes the count and time in
 * AppLockDialogSettings, and shouldShow reads them back.
 */
package com.ralrobex.spaceplus.notify.dialog.applock;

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

/**
 * App lock notice dialog. It has the same gates as the antivirus dialog plus a second check on
 * today's count.
 */
public class AppLockDialog extends DialogAction {
    /**
     * Created on the first getInstance call, without a lock.
     */
    private static AppLockDialog instance;

    private AppLockDialog() {
    }

    public static AppLockDialog getInstance() {
        if (null == instance)
            instance = new AppLockDialog();
        return instance;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Time and count are stored together so shouldShow can test the count against the limit.
        // The count is read before the time moves on, so it starts again on a new day.
        AppLockDialogSettings.getInstance().setLastShowCount(AppLockDialogSettings.getInstance().getLastShowCount() + 1);
        AppLockDialogSettings.getInstance().setLastShowTime(System.currentTimeMillis());
    }

    @Override
    public boolean shouldShow() {
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "applock检测=========Dialog====>");
        }

        // This failure is logged even outside debug builds.
        if (!BatteryInfo.isCommonConditionMet()) {
            Log.e("ToastDialogAction", "不满足公共条件");
            return false;
        }



        //是否弹过
        long lastDialogTime = AppLockDialogSettings.getInstance().getLastShowTime();
        int lastDialogCount = AppLockDialogSettings.getInstance().getLastShowCount();
        // Taken from the cloud config, with a default of 1 set in AppLockDialogSettings.
        int maxDialogLimit = AppLockDialogSettings.getInstance().getShowCountLimit();
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "今天已弹该条通知次数："+lastDialogCount+"========服务器端最大次数"+maxDialogLimit);

        }
        if (lastDialogTime > TimeUtils.getTodayStart() && lastDialogTime < TimeUtils.getTodayEnd() && lastDialogCount >= maxDialogLimit) {
            // Example: the limit is 1 and one show happened today, so 1 >= 1 returns false. A
            // stored time of -1, meaning the dialog was never shown, fails the first test and
            // skips this check.
            return false;
        }

        // Only a cloud switch value of 1 disables the dialog; missing config keeps it enabled.
        if (!AppLockDialogSettings.getInstance().isDialogEnabled()) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", "applock检测========swthitbar关闭====>");
            }
            return false;
        }


        // The count is today's (see AppLockDialogSettings), so this repeats the same-day check
        // above: once the limit is reached the dialog stays off until tomorrow.
        if (AppLockDialogSettings.getInstance().getLastShowCount() >= AppLockDialogSettings.getInstance().getShowCountLimit()) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", "applock "+"已弹出====>" +AppLockDialogSettings.getInstance().getLastShowCount()+"次默认："+AppLockDialogSettings.getInstance().getShowCountLimit());
            }

            return false;


        }


        return true;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type "15" is the same type sent in the confirm event below.
        model.mReportType = "15";
        // The report value is the fixed string "96%" and is not computed here.
        model.mReportValue = "96%";

        return model;
    }

    @Override
    public boolean createComponent(final NotificationModel model) {

        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", this + "========applock检测");
        }
        // The builder is given the application instance, not an Activity.
        ConfirmTipsDialog.Builder builder = new ConfirmTipsDialog.Builder(SpaceApplication.getInstance());
        ConfirmTipsDialog.Listener dialogListener = new ConfirmTipsDialog.Listener() {
            @Override
            public void onCreate(Bundle bundle) {

            }

            @Override
            public View createContentView(Context context) {
                NotifyDialogMessage childView = new NotifyDialogMessage(context);

                // dialog_applock_content is formatted with an empty string as its argument before
                // BaseUtils.highlightText is applied.
                childView.setTextMessage(BaseUtils.highlightText(ResUtils.getString(R.string.dialog_applock_content, ""), R.color.nc_junk_clean_size_blue));

                return childView;
            }

            @Override
            public void onConfirmClick(View v) {
                // Opens feature 111 through launchFeature, then reports event code "2" with
                // today's date and type "15".
                launchFeature(SpaceApplication.getAppContext(), 111);
                NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentDate(), "15");
                DataReportManager.getInstance().report(event);
            }


        };


        builder.setCancelText(BaseApplication.getInstance().getString(R.string.dialog_junk_size_percent_botton_cancel))
                .setConfirmText(BaseApplication.getInstance().getString(R.string.notification_now__protect_privacy))
                .setColor(BaseApplication.getInstance().getResources().getColor(R.color.nc_junk_clean_size_over))
                .setIcon(R.drawable.notify_dialog_junk_danger)
                .setListener(dialogListener).show();


        // Always returns true once show() has been called.
        return true;
    }
}
