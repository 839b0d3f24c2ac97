/*
 * Shows a toast, at most once per day, to users who first launched the app at least seven days
 * ago. shouldShow reads the server switch and the last show time from ToastSettings and the first
 * launch time from CommonManager. createComponent reads the first launch time again to put the day
 * count in the text. Unlike the other toast actions here, createComponent itself stores the show
 * time and reports the show event, so the once-a-day check only takes effect after it runs.
 */
package com.ralrobex.spaceplus.notify.config;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.core.CommonManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationToastEvent;
import com.ralrobex.spaceplus.notify.TipsToast;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.framework.log.NLog;

public class AppUnusedToastAction extends NotificationAction {
    private static AppUnusedToastAction instance = null;

    public static AppUnusedToastAction getInstance() {
        if (instance == null) {
            instance = new AppUnusedToastAction();
        }
        return instance;
    }

    private AppUnusedToastAction() {
    }

    @Override
    public boolean shouldShow() {
        if (!ToastSettings.getInstance().isAppUnusedToastEnabled()) { //服务器未打开
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "软件管理 服务器未打开==============Toast========>");
            }
            return false;
        }
        long lastShowTime = ToastSettings.getInstance().getAppUnusedToastLastShowTime();
        // Only a last show time strictly between today's start and end counts as shown today; any
        // earlier time lets the age check run.
        if (!(lastShowTime > TimeUtils.getTodayStart()
                && lastShowTime < TimeUtils.getTodayEnd())) {
            long firstLaunchTime = CommonManager.getInstance().getFirstLaunchTime();
            long now = System.currentTimeMillis();
            // Whole days since first launch. Integer division truncates, so 6 days 23 hours gives
            // 6, which is below 7, and no toast is shown.
            long days = (now - firstLaunchTime) / (1000 * 60 * 60 * 24);
            if (days < 7) {
                if (DebugUtils.isDebug()) {
                    NLog.e("ToastDialogAction", "AppUnusedToast just user for 7 day");
                }
                return false;
            }
            if (DebugUtils.isDebug()) {
                NLog.e("ToastDialogAction", "AppUnusedToast for 7 day");
            }
            return true;

        } else {
            if (DebugUtils.isDebug()) {
                NLog.e("ToastDialogAction", "AppUnusedToast last update not today");
            }

            return false;
        }
    }

    @Override
    public NotificationModel createModel() {
        return null;
    }


    @Override
    public boolean createComponent(NotificationModel model) {
        if (DebugUtils.isDebug()) {
            NLog.e("ToastDialogAction", "createComponent");
        }
        long firstLaunchTime = CommonManager.getInstance().getFirstLaunchTime();
        long now = System.currentTimeMillis();
        long diff = (now - firstLaunchTime);
        // Same truncation as in shouldShow: 10.5 days since first launch puts 10 into the text.
        int day = (int) (diff / (1000 * 60 * 60 * 24));
        if (DebugUtils.isDebug()) {
            NLog.e("ToastDialogAction", "createComponent--->day=" + day);
        }
        new TipsToast.Builder(SpaceApplication.getContext())
                .addText(ResUtils.getString(R.string.notify_seven_days_unused_app_toast, day), Color.BLACK, false)
                .addText(ResUtils.getString(R.string.notify_unused_app_toast), TipsToast.LINK_COLOR, true)
                .setTextListener(new TipsToast.TextListener() {
                    @Override
                    public void onTextViewCreated(TextView textView) {

                    }

                    @Override
                    public void onClick(View view) {
                        // Opens the feature for code 4, then reports the click with toast type 3,
                        // the same type as the show event below.
                        AppUnusedToastAction.this.launchFeature(SpaceApplication.getContext(), 4);
                        //用户点击统计
                        NotificationToastEvent event =
                                new NotificationToastEvent("2", TimeUtils.getCurrentDate(), "3");
                        DataReportManager.getInstance().report(event);
                    }
                }).show();
        // This stored time is what makes shouldShow return false for the rest of today; the show
        // event below carries type 3, matching the click event.
        ToastSettings.getInstance().setAppUnusedToastLastShowTime(System.currentTimeMillis());
        //弹出统计
        NotificationToastEvent event =
                new NotificationToastEvent("1", TimeUtils.getCurrentDate(), "3");
        DataReportManager.getInstance().report(event);
        return true;
    }

}
