/*
 * Shows a toast when no boost has run for at least seven days, limited to once per day through
 * BoostDailyToastAction, and opens the boost feature on click. shouldShow applies the daily limit
 * first, then the cloud switch, then the time since the last boost read from BoostTimeStore.
 * createComponent reads that time again to put the day count in the text.
 */
package com.ralrobex.spaceplus.notify.config;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationToastEvent;
import com.ralrobex.spaceplus.notify.TipsToast;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeToastBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import boost.record.store.BoostTimeStore;

public class BoostExpiredToastAction extends BoostDailyToastAction {
    private static BoostExpiredToastAction instance = null;

    /**
     * Double-checked lazy creation of the single instance.
     */
    public static BoostExpiredToastAction getInstance() {
        if (instance == null) {
            synchronized (BoostExpiredToastAction.class) {
                if (instance == null) {
                    instance = new BoostExpiredToastAction();
                }
            }
        }

        return instance;
    }

    private BoostExpiredToastAction() {
    }

    @Override
    public boolean shouldShow() {

        // The inherited check enforces the one-per-day limit shared with the running-apps boost
        // toast.
        if (!super.shouldShow()) {
            return super.shouldShow();
        }
        //云控信息检测:云控关闭不生效
        CloudControlNoticeToastBean.BoostBean bean = ToastSettings.getInstance().getBoostBean();
        // Only a switch value of 0 disables the toast; a missing bean or switch value leaves it
        // enabled.
        if (bean != null && bean.boostUnUseToastSwitch != null && Integer.parseInt(bean.boostUnUseToastSwitch) == 0) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", " 超过7天未加速手机 弹toast 云控不符合");
            }
            return false;
        }
        long lastTime = BoostTimeStore.getLastBoostTime();
        // 1000*24*60*60*7 is 604,800,000 ms, seven days, and fits in an int. A last boost exactly
        // seven days ago already qualifies because of >=.
        if (System.currentTimeMillis() - lastTime >= 1000 * 24 * 60 * 60 * 7) {//七天没用后弹
            return true;
        }
        Log.e("ToastDialogAction", " 超过7天未加速手机 弹toast 不够7天");
        return false;
    }


    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type 5 matches the type sent with the click event.
        model.mReportType = "5";
        return model;
    }

    @Override
    public boolean createComponent(NotificationModel model) {

        long lastTime = BoostTimeStore.getLastBoostTime();
        // Whole days since the last boost, truncated: 8.9 days shows 8.
        int days = (int) ((System.currentTimeMillis() - lastTime) / (1000 * 24 * 60 * 60));
        new TipsToast.Builder(BaseApplication.getContext())
                .addText(BaseApplication.getContext().getString(R.string.nc_boost_running_expired, String.valueOf(days)), Color.BLACK, false)
                .addText(BaseApplication.getContext().getString(R.string.nc_boost_running_expired_tip), TipsToast.LINK_COLOR, true)
                .setViewListener(new TipsToast.ViewListener() {
                    @Override
                    public void onClick(View view) {
                        NotificationToastEvent event = new NotificationToastEvent("2", TimeUtils.getCurrentDate(), "5");
                        DataReportManager.getInstance().report(event);
                        BoostExpiredToastAction.this.launchFeature(SpaceApplication.getInstance(), 21);
                    }
                }).show();
        return true;
    }

}
