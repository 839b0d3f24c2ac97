/*
 * Decides whether to show a boost notice about memory use and shows it when NetworkStats reports
 * at least 300 MB. shouldShow checks the shared BatteryInfo condition, the shared boost count and
 * limit, and the boost switch. It then reads the memory figure, rejects negative values, converts
 * the rest to whole megabytes and requires at least 300. createComponent reads the memory again
 * for the message. BoostDialogBase records each show in the count shared with BoostTop1Dialog.
 */
package com.ralrobex.spaceplus.notify.dialog.boost;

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
import com.ralrobex.spaceplus.notify.dialog.dialogui.NotifyDialogMessage;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import boost.record.store.BoostTimeStore;
import space.network.stats.NetworkStats;

public class MemoryDialog extends BoostDialogBase {
    /**
     * Created on the first getInstance call, without a lock.
     */
    private static MemoryDialog instance;

    private MemoryDialog() {
    }

    public static MemoryDialog getInstance() {
        if (null == instance)
            instance = new MemoryDialog();
        return instance;
    }

    @Override
    public void onShown() {
        // Only delegates to BoostDialogBase, which updates the shared boost count and time.
        super.onShown();
    }

    @Override
    public boolean shouldShow() {
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "加速 内存占用超过300MB%=========Dialog====>");
        }

        if (!BatteryInfo.isCommonConditionMet()) {
            // Logged even in non-debug builds, unlike the other rejections.
            Log.e("ToastDialogAction", "不满足公共条件");
            return false;
        }
        // only logged; a recent boost does not block the dialog
        long sinceLastBoost = System.currentTimeMillis() - BoostTimeStore.getLastBoostTime();

        // One hour is 3,600,000 ms. Passing this test only writes a debug log and never returns.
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

        if (lastDialogTime > TimeUtils.getTodayStart() && lastDialogTime < TimeUtils.getTodayEnd() && lastDialogCount >= maxDialogLimit) {
            // Example: with the default limit of 2, two boost dialog shows today, of either kind,
            // make 2 >= 2 and return false. A stored time of -1 means none has ever been shown, so
            // the first test fails.
            return false;
        }

        // A switch value of 1 disables this dialog and BoostTop1Dialog together, since both read
        // BoostDialogSettings.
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


        long memory = NetworkStats.getInstance().getMemoryUsage();
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "获取内存："+memory);
        }

        // A negative reading ends the check here, before the division below.
        if (memory < 0) {
            return false;
        }

        // The value is divided as bytes into whole megabytes, and the fraction is dropped.
        // Example: 419,430,400 / 1,048,576 = 400.
        int memoryM = (int) (memory / (1024*1024));
        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", "内存转化后为："+memoryM);
        }
        // Because of the truncation, 314,467,328 bytes (about 299.9 MB) becomes 299 and is
        // rejected.
        if (memoryM < 300) {
            return false;
        }

        return true;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type "10" is the same type sent in the confirm event below.
        model.mReportType = "10";
        model.mReportValue = "memory";

        return model;
    }

    @Override
    public boolean createComponent(final NotificationModel model) {

        if(DebugUtils.isDebug()){
            Log.e("ToastDialogAction", this + "========内存占用大于300MB的弹窗");
        }

        // Memory is read again for the message, so the figure shown can differ from the one
        // checked in shouldShow.
        final int actual = (int) (NetworkStats.getInstance().getMemoryUsage() / (1024*1024));
        // The builder is given the application instance, not an Activity.
        ConfirmTipsDialog.Builder builder = new ConfirmTipsDialog.Builder(SpaceApplication.getInstance());
        ConfirmTipsDialog.Listener dialogListener = new ConfirmTipsDialog.Listener() {
            @Override
            public void onCreate(Bundle bundle) {

            }

            @Override
            public View createContentView(Context context) {
                NotifyDialogMessage childView = new NotifyDialogMessage(context);

                // The figure is written as an integer followed by "MB", for example "400MB", in
                // the dialog_boost_memory_over format string.
                childView.setTextMessage(BaseUtils.highlightText(ResUtils.getString(R.string.dialog_boost_memory_over, actual +"MB"), R.color.nc_junk_clean_size_blue));

                return childView;
            }

            @Override
            public void onConfirmClick(View v) {
                // Opens feature 21, the same target as BoostTop1Dialog, then reports event code
                // "2" with type "10".
                launchFeature(SpaceApplication.getAppContext(), 21);
                NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentDate(), "10");
                DataReportManager.getInstance().report(event);
            }


        };


        builder.setCancelText(BaseApplication.getInstance().getString(R.string.dialog_junk_size_percent_botton_cancel))
                .setConfirmText(BaseApplication.getInstance().getString(R.string.notification_now_boost))
                .setColor(BaseApplication.getInstance().getResources().getColor(R.color.nc_junk_clean_size_over))
                .setIcon(R.drawable.notify_dialog_junk_danger)
                .setListener(dialogListener).show();


        // Always returns true once show() has been called.
        return true;
    }
}
