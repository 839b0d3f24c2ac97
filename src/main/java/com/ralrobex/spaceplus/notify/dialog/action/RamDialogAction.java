/*
 * Decides whether to show a RAM cleanup dialog tied to a level-based size of 1.0GB, 1.5GB or
 * 2.0GB, then builds and shows it. shouldShow checks, in order, the common conditions, the server
 * switch, a one-hour gap since the last scan, the shared show cap and the user's level. It then
 * requires at least (level + 2) * 512 of available size, and it returns false at the first gate
 * that fails. createModel reports type "2" with the threshold in MB, and createComponent picks the
 * matching size label for the TipsDialog text.
 */
package com.ralrobex.spaceplus.notify.dialog.action;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.BaseUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationDialogEvent;
import com.ralrobex.spaceplus.notify.TipsDialog;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.manager.NotifyManager;
import com.ralrobex.spaceplus.notify.dialog.BatteryInfo;
import com.ralrobex.spaceplus.notify.dialog.DialogConfig;
import com.ralrobex.spaceplus.notify.dialog.dialogui.NotifyDialogContent;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import com.ralrobex.spaceplus.boost.utils.MemoryUtils;

/**
 * 按等级指定大小（1.0G/1.5G/2.0G）的弹窗提示
 */

public class RamDialogAction extends CountedDialogAction {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static RamDialogAction instance;

    private RamDialogAction() {
    }

    /**
     * Returns the one instance and creates it on the first call; the private constructor keeps
     * code outside this class from making another.
     */
    public static RamDialogAction getInstance() {
        if (instance == null) {
            instance = new RamDialogAction();
        }
        return instance;
    }

    @Override
    public void onShown() {
        // Counting and the last-show timestamp come from CountedDialogAction; this override adds
        // nothing to them.
        super.onShown();
    }

    @Override
    public boolean shouldShow() {
        if (DebugUtils.isDebug()) Log.e("ToastDialogAction", "检查1.5G的弹窗=============Dialog====>");
        // As in the junk dialog, the common-condition, cap and level logs are written even outside
        // debug builds.
        if (!BatteryInfo.isCommonConditionMet()) {
            Log.e("ToastDialogAction", "公共条件未满足");
            return false;
        }
        //服务器端状态
        if (!DialogConfig.getInstance().isRamEnabled()) {
            //运行内存强力清理 服务器端已关闭！
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "服务器端被关闭");
            }
            return false;
        }

        //若距离上次清理1小时以内不打开。
        long lastScanTime = NotifyManager.getInstance().getLastScanTime();
        // A zero last-scan time is seeded with now and saved, so the first check fails the
        // one-hour gate and the dialog waits at least an hour.
        if (lastScanTime == 0) {
            //第一次    才有
            lastScanTime = System.currentTimeMillis();
            NotifyManager.getInstance().setLastScanTime(lastScanTime);
        }
        if (System.currentTimeMillis() - lastScanTime < 1000 * 60 * 60) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "最后清理时间不满足1小时");
            }
            return false;
        }

        // This gate reads the junk max count from DialogConfig and compares it with the shown
        // count shared by all counted dialogs.
        int junkMaxCount = DialogConfig.getInstance().getJunkMaxCount();
        int shownCount = DialogConfig.getInstance().getShownCount();
        if (shownCount >= junkMaxCount) {
            //该dialog今天您展示上限。
            Log.e("ToastDialogAction", "junk 服务器端maxcount:" + junkMaxCount + "===今天显示了：" + shownCount);
            return false;
        }

        int level = DialogConfig.getInstance().getRamLevel();
        if (level >= 3) {//若为3，则不再提醒。
            Log.e("ToastDialogAction", "已设置为不再提醒");
            return false;
        }

        //阈值为 (level+2)*512M
        int ramLevel = level+2;
        // 512 * (level + 2) gives 1024, 1536 or 2048 for levels 0, 1 and 2, which matches the
        // 1.0GB, 1.5GB and 2.0GB text in createComponent.
        int minAvailableSize = 1024/2 * ramLevel;
        long availSize = (MemoryUtils.getAvailableSize() /1024 /1024);
        // Example: at level 1 the threshold is 1536, so an available size of 1200 (after dividing
        // by 1024 twice) returns false.
        if (availSize < minAvailableSize ) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "J垃圾值不满足条件==垃圾值:"+availSize+"==设置值:="+minAvailableSize);
            }
            return false;
        }

        return true;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.mReportType = "2";
        // Builds the same threshold as shouldShow and adds an MB suffix, so level 2 gives
        // "2048MB".
        notificationModel.mReportValue = (1024/2 * (DialogConfig.getInstance().getRamLevel() + 2)) +"MB";
        return notificationModel;
    }

    @Override
    public boolean createComponent(NotificationModel model) {
        if (DebugUtils.isDebug()) Log.e("ToastDialogAction", this + "========创建弹窗");
        // The level is read again from DialogConfig here, not taken from the model argument.
        int level = DialogConfig.getInstance().getRamLevel();

        final String size;
        if (level == 0) {
            size = "1.0GB";
        } else if (level == 1) {
            size = "1.5GB";
        } else {
            // Any level other than 0 or 1 falls to 2.0GB; shouldShow already rejects levels 3 and
            // above.
            size = "2.0GB";
        }
        new TipsDialog.Builder(SpaceApplication.getContext())
                .setCancelText(BaseApplication.getContext().getString(R.string.dialog_junk_size_percent_botton_cancel))
                .setConfirmText(BaseApplication.getContext().getString(R.string.dialog_junk_size_percent_botton_clear))
                .setButtonColor(BaseApplication.getContext().getResources().getColor(R.color.nc_junk_clean_size_over))
                .setIconRes(R.drawable.notify_dialog_junk_danger)
                .setCallback(new TipsDialog.Callback() {
                    @Override
                    public void onCreate(Bundle args) {

                    }

                    @Override
                    public View createContentView(Context c) {
                        NotifyDialogContent content = new NotifyDialogContent(c, 1);
                        content.setCheckoutLayoutVisible(false);
                        // size is captured as a final local, so the content view shows the label
                        // chosen when the dialog was built.
                        content.setTextMessage(BaseUtils.highlightText(ResUtils.getString(R.string.dialog_junk_size_ram_content, size), R.color.nc_junk_clean_size_blue));
                        content.setPullDownLayoutVisible(true);
                        return content;
                    }

                    @Override
                    public void onConfirm(View v) {
                        // Confirm opens feature 102, the same target as the junk dialog, then
                        // reports the event; onCreate does nothing.
                        launchFeature(SpaceApplication.getAppContext(), 102);
                        // The last argument "2" matches mReportType in createModel.
                        // Cancel reports nothing.
                        NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentTime(), "2");
                        DataReportManager.getInstance().report(event);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }).show();
        // Always returns true once show() has been called.
        return true;
    }
}
