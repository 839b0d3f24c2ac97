/*
 * Decides whether to show a boost notice naming the app that NetworkStats reports as its top app.
 * shouldShow checks the shared BatteryInfo condition, then the shared boost count and limit, then
 * the boost switch, and finally requires a non-empty top app name. createComponent reads the name
 * again, puts it into the message, and shows a ConfirmTipsDialog. Recording a show is left to
 * BoostDialogBase, so this dialog shares its daily count with MemoryDialog.
 */
package com.ralrobex.spaceplus.notify.dialog.boost;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralrobex.spaceplus.notify.dialog.dialogui.NotifyDialogMessage;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import boost.record.store.BoostTimeStore;
import space.network.stats.NetworkStats;

public class BoostTop1Dialog extends BoostDialogBase {
    /**
     * Created on the first getInstance call, without a lock.
     */
    private static BoostTop1Dialog instance;

    private BoostTop1Dialog() {
    }

    public static BoostTop1Dialog getInstance() {
        if (null == instance)
            instance = new BoostTop1Dialog();
        return instance;
    }

    @Override
    public void onShown() {
        // Delegates to BoostDialogBase, which adds one to the shared boost count and stores the
        // time.
        super.onShown();
    }

    @Override
    public boolean shouldShow() {
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "加速 占用内存top1%=========Dialog====>");
        }

        if (!BatteryInfo.isCommonConditionMet()) {
            // This failure is logged even when debug logging is off.
            Log.e("ToastDialogAction", "不满足公共条件");
            return false;
        }
        // only logged; a recent boost does not block the dialog
        long sinceLastBoost = System.currentTimeMillis()- BoostTimeStore.getLastBoostTime() ;

        // 1000 * 60 * 60 is 3,600,000 ms, which is one hour. A never-set boost time would make the
        // difference very large, so the log is skipped.
        if (sinceLastBoost < 1000 * 60 * 60) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", "一小时之类使用过改功能：");
            }
        }


        //是否弹过
        long lastDialogTime = BoostDialogSettings.getInstance().getLastShowTime();
        int lastDialogCount = BoostDialogSettings.getInstance().getLastShowCount();
        int maxDialogLimit = BoostDialogSettings.getInstance().getShowCountLimit();
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "今天已弹该条通知次数："+lastDialogCount+"========服务器端最大次数"+maxDialogLimit);
        }

        // Example: with the default limit of 2, one MemoryDialog show and one of this dialog
        // earlier today give 2 >= 2, so this returns false.
        if (lastDialogTime > TimeUtils.getTodayStart() && lastDialogTime < TimeUtils.getTodayEnd() && lastDialogCount >= maxDialogLimit) {
            return false;
        }

        // Only a boost switch value of 1 turns the dialog off, and it turns off both boost dialogs
        // together.
        if (!BoostDialogSettings.getInstance().isDialogEnabled()) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", "Boost 检测========swthitbar关闭====>");
            }
            return false;
        }

        // The shared count is today's (see BoostDialogSettings), so once it reaches the limit both
        // boost dialogs stay off until tomorrow.
        if (BoostDialogSettings.getInstance().getLastShowCount() >= BoostDialogSettings.getInstance().getShowCountLimit()) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", "boost "+"已弹出====>" +BoostDialogSettings.getInstance().getLastShowCount()+"次默认："+BoostDialogSettings.getInstance().getShowCountLimit());
            }

            return false;


        }

        // An empty or null name rejects the dialog, since the message has nothing to name.
        String appName = NetworkStats.getInstance().getTopAppName();
        if (TextUtils.isEmpty(appName)) {
            if(DebugUtils.isDebug()){
                Log.e("ToastDialogAction", "未获取到应用名称");
            }

            return false;
        }



        return true;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type "11" is the same type sent in the confirm event below.
        model.mReportType = "11";
        model.mReportValue = "top1";

        return model;
    }

    @Override
    public boolean createComponent(final NotificationModel model) {
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", this + "========占用内存top1弹窗");
        }

        // The name is read again here, so it can differ from the one checked in shouldShow.
        final String appName = NetworkStats.getInstance().getTopAppName();
        // The builder is given the application instance, not an Activity.
        ConfirmTipsDialog.Builder builder = new ConfirmTipsDialog.Builder(SpaceApplication.getInstance());
        ConfirmTipsDialog.Listener dialogListener = new ConfirmTipsDialog.Listener() {
            @Override
            public void onCreate(Bundle bundle) {

            }

            @Override
            public View createContentView(Context context) {
                NotifyDialogMessage childView = new NotifyDialogMessage(context);

                // The name read in createComponent fills the dialog_boost_top1 format string, then
                // goes to BaseUtils.highlightText with the blue colour resource.
                childView.setTextMessage(BaseUtils.highlightText(ResUtils.getString(R.string.dialog_boost_top1, appName), R.color.nc_junk_clean_size_blue));

                return childView;
            }

            @Override
            public void onConfirmClick(View v) {
                // Feature 21 is the same target MemoryDialog opens. A confirm event with type "11"
                // is then reported.
                launchFeature(SpaceApplication.getAppContext(), 21);
                NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentDate(), "11");
                DataReportManager.getInstance().report(event);
            }


        };


        builder.setCancelText(BaseApplication.getInstance().getString(R.string.dialog_junk_size_percent_botton_cancel))
                .setConfirmText(BaseApplication.getInstance().getString(R.string.notification_now_boost))
                .setColor(BaseApplication.getInstance().getResources().getColor(R.color.nc_junk_clean_size_over))
                .setIcon(R.drawable.notify_dialog_junk_danger)
                .setListener(dialogListener).show();


        // Returns true after show() without checking its outcome.
        return true;
    }
}
