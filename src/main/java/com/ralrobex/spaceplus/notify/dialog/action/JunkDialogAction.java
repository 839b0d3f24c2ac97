/*
 * Decides whether to pop up a storage-cleanup dialog when the device's storage is nearly full,
 * then builds and shows it. shouldShow runs a chain of gates in order: common conditions, the
 * server switch, a one-hour gap since the last scan, the shared show cap, the user's level, the
 * free-storage percentage and three minimum-space checks. It returns false at the first gate that
 * fails. createModel and createComponent then produce the report record and the TipsDialog, whose
 * confirm button opens feature 102 and reports an event.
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
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.notify.TipsDialog;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.manager.NotifyManager;
import com.ralrobex.spaceplus.notify.dialog.BatteryInfo;
import com.ralrobex.spaceplus.notify.dialog.DialogConfig;
import com.ralrobex.spaceplus.notify.dialog.dialogui.NotifyDialogContent;
import com.ralrobex.spaceplus.notify.util.PercentCalculator;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.util.StorageUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import com.ralrobex.spaceplus.boost.utils.MemoryUtils;

/**
 * 垃圾清理  提示语......
 */
public class JunkDialogAction extends CountedDialogAction {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static JunkDialogAction instance;

    private JunkDialogAction() {
    }

    /**
     * Returns the one instance and creates it on the first call; the private constructor keeps
     * code outside this class from making another.
     */
    public static JunkDialogAction getInstance() {
        if (instance ==null) {
            instance =new JunkDialogAction();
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
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "检查垃圾96%=========Dialog====>");
        }

        // Unlike the debug-only logs, this log line and the ones for the show cap and the level
        // are written in every build.
        if (!BatteryInfo.isCommonConditionMet()) {
            Log.e("ToastDialogAction", "不满足公共条件");
            return false;
        }

        //服务器端状态
        if (!DialogConfig.getInstance().isJunkEnabled()) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "垃圾96% 服务器端被关闭");
            }
            return false;
        }

        //最后扫描1小时内
        long lastScanTime = NotifyManager.getInstance().getLastScanTime();
        // A zero last-scan time is seeded with now and saved, so on the very first check the
        // one-hour gate below fails and the dialog waits at least an hour.
        if (lastScanTime == 0) {
            //第一次    才有
            lastScanTime = System.currentTimeMillis();
            NotifyManager.getInstance().setLastScanTime(lastScanTime);
        }
        // 1000 * 60 * 60 is 3,600,000 ms, which fits in an int before it is widened for the long
        // subtraction.
        if (System.currentTimeMillis() - lastScanTime < 1000 * 60 * 60) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "最后扫描低于1小时...");
            }
            return false; //最后扫描低于1小时
        }

        // The cap is compared with the single shown count that every CountedDialogAction
        // increments, so shows of other counted dialogs also count toward it.
        int junkMaxCount = DialogConfig.getInstance().getJunkMaxCount();
        int shownCount = DialogConfig.getInstance().getShownCount();
        if (shownCount >= junkMaxCount) {
            //该dialog今天您展示上限。
            Log.e("ToastDialogAction", "junk 服务器端maxcount:" + junkMaxCount + "===今天显示了：" + shownCount);
            return false;
        }

        int level = DialogConfig.getInstance().getJunkLevel();
        if (level >= 2) {//若为2，则不再提醒。
            Log.e("ToastDialogAction", "已经设置为不再提醒");
            return false;
        }

        //若为0，则为10%，否则为5%。
        int freePercent = 100 - getJunkPercent();
        int maxFreePercent;
        if (0 == level) {
            maxFreePercent = 10;
        } else {
            maxFreePercent = 5;
        }
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "垃圾百分比状态为=== 设置:" + maxFreePercent + " ===未使用:" + freePercent);
        }

        // If getJunkPercent returns -1, freePercent becomes 101, which exceeds either limit, so
        // the dialog is not shown.
        if (freePercent > maxFreePercent) {
            return false;
        }

        //至少要剩余500M
        long availableSize = MemoryUtils.getAvailableSize ()/1024/1024;
        if (availableSize < 500) {//若不足500M，则不弹窗
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "不满足500M的条件:"+availableSize);
            }
            return false;
        }

        long availableMemory = (MemoryUtils.getAvailableMemory()/1024/1024);

        if (availableMemory < 200) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "不满足200M的条件:"+availableMemory);
            }
            return false;
        }
        long internalFreeSize = (MemoryUtils.getInternalFreeSize()/1024/1024);
        if (internalFreeSize < 350) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "不满足350M的条件:>"+internalFreeSize);
            }
            return false;
        }

        return true;
    }

    @Override
    public NotificationModel createModel() {
        // The report value is the fixed text "96%", not the current percentage.
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.mReportType = "1";
        notificationModel.mReportValue = "96%";
        return notificationModel;
    }

    @Override
    public boolean createComponent(NotificationModel model) {
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", this +"========创建垃圾清理96%的弹窗");
        }
        // The percentage is read once here and captured by the callback, so the message uses this
        // value even if storage changes before the content view is built.
        final int percent = getJunkPercent();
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
                        NotifyDialogContent content = new NotifyDialogContent(c, 2);
                        content.setCheckoutLayoutVisible(false);
                        content.setTextMessage(BaseUtils.highlightText(ResUtils.getString(R.string.dialog_junk_size_percent_content, percent + "%"), R.color.nc_junk_clean_size_blue));
                        content.setPullDownLayoutVisible(true);
                        return content;
                    }

                    @Override
                    public void onConfirm(View v) {
                        launchFeature(SpaceApplication.getAppContext(), 102);

                        // The last argument "1" matches mReportType in createModel.
                        // Cancel reports nothing.
                        NotificationDialogEvent event = new NotificationDialogEvent("2", TimeUtils.getCurrentTime(), "1");
                        DataReportManager.getInstance().report(event);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }).show();
        // Always returns true once show() has been called; this method has no failure path.
        return true;
    }

    /**
     * Returns the used-storage percentage, (total - free) out of total as computed by
     * PercentCalculator, or -1 when that call throws IllegalArgumentException.
     */
    public static int getJunkPercent() {
        StorageInfo si = StorageUtils.getStorageInfo();
        return percentOf(si.total, si.free);
    }

    /**
     * Swallows IllegalArgumentException from PercentCalculator and falls back to -1, so callers
     * must treat -1 as no result.
     */
    private static int percentOf(long total, long free) {
        int percent = -1;
        try {
            percent = PercentCalculator.percentOf(total - free, total);
        } catch (IllegalArgumentException e) {
        }
        return percent;
    }
}
