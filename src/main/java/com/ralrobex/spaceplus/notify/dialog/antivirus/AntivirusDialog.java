/*
 * Decides whether the antivirus notice may appear and, if so, shows it as a ConfirmTipsDialog.
 * shouldShow applies its gates in a fixed order: the shared BatteryInfo condition, then today's
 * count against the cloud limit, then the cloud switch, then whether the provider from
 * AdProviderRegistry is enabled. createModel supplies report type "13", and createComponent builds
 * and shows the dialog. The count and time that shouldShow reads are written only in onShown, so a
 * display that is not followed by onShown does not count toward the daily limit.
 */
package com.ralrobex.spaceplus.notify.dialog.antivirus;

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
import com.ralrobex.spaceplus.provider.AdProviderRegistry;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Antivirus notice dialog. shouldShow decides whether it may appear, createComponent builds it,
 * and onShown records each display in AntivirusDialogSettings.
 */
public class AntivirusDialog extends DialogAction {
    /**
     * Created on the first getInstance call, without a lock.
     */
    private static AntivirusDialog instance;

    private AntivirusDialog() {
    }

    public static AntivirusDialog getInstance() {
        if (null == instance)
            instance = new AntivirusDialog();
        return instance;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Time and count are stored together so shouldShow can test the count against the limit for
        // today. The count is read before the time moves on, so it starts again on a new day.
        AntivirusDialogSettings.getInstance().setLastShowCount(AntivirusDialogSettings.getInstance().getLastShowCount() + 1);
        AntivirusDialogSettings.getInstance().setLastShowTime(System.currentTimeMillis());

    }


    @Override
    public boolean shouldShow() {
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "隐私风险=========Dialog====>");
        }
        // This failure is logged even when DebugUtils.isDebug is false, unlike the other
        // rejections in this method.
        if (!BatteryInfo.isCommonConditionMet()) {
            Log.e("ToastDialogAction", "不满足公共条件");
            return false;
        }




        //是否弹过
        long lastDialogTime = AntivirusDialogSettings.getInstance().getLastShowTime();
        int lastDialogCount = AntivirusDialogSettings.getInstance().getLastShowCount();
        // Comes from the cloud config through AntivirusDialogSettings and falls back to 1 when the
        // config has no count.
        int maxDialogLimit = AntivirusDialogSettings.getInstance().getShowCountLimit();
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "今天已弹该条通知次数："+lastDialogCount+"========服务器端最大次数"+maxDialogLimit);
        }

        // The limit only applies while the last show lies strictly between today's start and end.
        // A last show on an earlier day lets the dialog through, and the count starts again.
        if (lastDialogTime > TimeUtils.getTodayStart() && lastDialogTime < TimeUtils.getTodayEnd() && lastDialogCount >= maxDialogLimit) {
            // Example: the limit is the default 1 and the dialog was shown once earlier today, so
            // the count is 1 and 1 >= 1 returns false. If the dialog has never been shown, the
            // stored time is -1, which fails the first test, so this check is skipped.
            return false;
        }

        // The dialog is turned off only when the cloud switch value is 1; a missing config leaves
        // it on.
        if (!AntivirusDialogSettings.getInstance().isDialogEnabled()) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", " Antivirus 检测========swthitbar关闭====>");
            }
            return false;
        }

        // This is the last gate. It passes only while the provider registered with
        // AdProviderRegistry reports isEnabled.
        if (!AdProviderRegistry.getProvider().isEnabled()) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", " Antivirus 没有检测到病毒检测========>");
            }

            return false;
        }


        return true;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type "13" is the same type sent with the confirm event in onConfirmClick below.
        model.mReportType = "13";
        model.mReportValue = "";
        return model;
    }

    @Override
    public boolean createComponent(NotificationModel model) {

        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", this + "====显示====隐私风险弹窗");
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

                // The privacy-risk phrase fills the dialog_antivirus format string, and the result
                // goes to BaseUtils.highlightText with the nc_junk_clean_size_blue colour
                // resource.
                childView.setTextMessage(BaseUtils.highlightText(ResUtils.getString(R.string.dialog_antivirus, BaseApplication.getInstance().getString(R.string.dialog_antivirus_privacy_risk)), R.color.nc_junk_clean_size_blue));
                return childView;
            }

            @Override
            public void onConfirmClick(View v) {
                // Opens feature 107 through the inherited launchFeature, then reports event code
                // "2" with today's date and report type "13".
                launchFeature(SpaceApplication.getAppContext(), 107);
                NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentDate(), "13");
                DataReportManager.getInstance().report(event);
            }


        };


        // The labels, colour, icon and listener are all set on the builder before show(), which is
        // the last call in the chain.
        builder.setCancelText(BaseApplication.getInstance().getString(R.string.dialog_junk_size_percent_botton_cancel))
                .setConfirmText(BaseApplication.getInstance().getString(R.string.notification_now_fix_problem))
                .setColor(BaseApplication.getInstance().getResources().getColor(R.color.nc_junk_clean_size_over))
                .setIcon(R.drawable.notify_dialog_junk_danger)
                .setListener(dialogListener).show();


        // Returns true after show() whatever happened, so callers always see success.
        return true;
    }
}
