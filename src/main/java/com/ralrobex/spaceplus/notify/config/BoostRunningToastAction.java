/*
 * Shows a toast when at least eight apps are reported running, limited to once per day by
 * BoostDailyToastAction and gated by a cloud switch. The count comes from the boost module through
 * DelegateProvider. shouldShow stores it in runningAppCount, while createComponent queries the
 * module again, so the number in the text is the one at display time. A click reports type 4 and
 * then opens the boost feature.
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
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.notify.TipsToast;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeToastBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class BoostRunningToastAction extends BoostDailyToastAction {
    private static BoostRunningToastAction instance = null;

    public static BoostRunningToastAction getInstance() {
        if (instance == null) {
            synchronized (BoostRunningToastAction.class) {
                if (instance == null) {
                    instance = new BoostRunningToastAction();
                }
            }
        }

        return instance;
    }

    private BoostRunningToastAction() {
    }

    /**
     * Holds the count from the last shouldShow call; createComponent does not read it.
     */
    int runningAppCount = 0;

    @Override
    public boolean shouldShow() {

        if (!super.shouldShow()) {
            return false;
        }

        //云控信息检测:云控关闭不生效
        CloudControlNoticeToastBean.BoostBean bean = ToastSettings.getInstance().getBoostBean();

        // Only a switch value of 0 disables the toast; a missing bean or switch value leaves it
        // enabled.
        if (bean != null && bean.boostOverToastSwitch != null && Integer.parseInt(bean.boostOverToastSwitch) == 0) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", " >=8个应用在后台运行弹toast云控不符合");
            }
            return false;
        }


        runningAppCount = getRunningAppCount();
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", runningAppCount + " 应用在后台运行");
        }
        // Exactly 8 running apps already triggers the toast.
        if (runningAppCount >= 8) {//数量阈值为8，满足后触发
            return true;
        }

        return false;
    }

    /**
     * Asks the boost module for request 14, with no arguments, and parses its result string as an
     * int. Any exception, such as a missing result or a non-numeric string, is caught and yields
     * 0. That stays below the threshold of 8, so no toast is shown.
     */
    private int getRunningAppCount() {
        int runningAppCount = 0;
        try {

            String data = DelegateProvider.getInstance().callModule(
                    "com.ralrobex.spaceplus.module.boost",
                    14,
                    null,
                    BaseApplication.getContext()
            ).getString("result");

            runningAppCount = Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runningAppCount;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type 4 matches the type sent with the click event.
        model.mReportType = "4";
        return model;
    }

    @Override
    public boolean createComponent(NotificationModel model) {

        new TipsToast.Builder(BaseApplication.getContext())
                .addText(BaseApplication.getContext().getResources()
                                .getString(R.string.nc_boost_running_app, String.valueOf(getRunningAppCount()))
                        , Color.BLACK, false)
                .addText(BaseApplication.getContext().getString(R.string.nc_boost_running_app_tip), TipsToast.LINK_COLOR, true)
                .setViewListener(new TipsToast.ViewListener() {
                    @Override
                    public void onClick(View view) {
                        NotificationToastEvent event = new NotificationToastEvent("2", TimeUtils.getCurrentDate(), "4");
                        DataReportManager.getInstance().report(event);
                        BoostRunningToastAction.this.launchFeature(SpaceApplication.getInstance(), 20);
                    }
                }).show();
        return true;
    }
}
