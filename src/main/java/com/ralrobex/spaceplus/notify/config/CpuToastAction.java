/*
 * Decides whether to show a CPU temperature toast and builds it. shouldShow passes only when all
 * of these hold: the server switch is on, no CPU toast has been shown today, the CPU feature has
 * not been used for at least three days, and the stored temperature is at least 40. onShown stores
 * the show time that the daily check reads. The temperature and last use time both come from
 * TemperatureStore, and createComponent reads the last use time again for the day count in the
 * text.
 */
package com.ralrobex.spaceplus.notify.config;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationToastEvent;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.notify.TipsToast;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.util.ResUtils;

public class CpuToastAction extends NotificationAction {

    private static CpuToastAction instance = null;

    public static CpuToastAction getInstance() {
        if (instance == null) {
            instance = new CpuToastAction();
        }
        return instance;
    }

    private CpuToastAction() {
    }

    @Override
    public boolean shouldShow() {
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "检查CPU Toast 弹出条件==============Toast========>");
        }
        //服务器开关
        if (!ToastSettings.getInstance().isCpuToastEnabled()) {
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "CPU服务器开关关闭");
            }
            return false;
        }
        //当天弹过相关toast则不再弹
        long lastShowTime = ToastSettings.getInstance().getCpuToastLastShowTime();
        // Strict bounds: only a show time inside today blocks the toast, so a time from an earlier
        // day lets the temperature check run.
        if (lastShowTime > TimeUtils.getTodayStart() && lastShowTime < TimeUtils.getTodayEnd()) {
            //已经在今天弹过了
            if (DebugUtils.isDebug()) {
                Log.e("ToastDialogAction", "今天已经弹过此条");
            }
            return false;
        }

        int temperature = TemperatureStore.getTemperature();
        long lastTime = TemperatureStore.getLastUseTime();

        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "Cpu最后使用时间为 " + lastTime + "======当前温度为=:" + temperature);
        }
        //超过3天未使用且温度不低于40
        if (System.currentTimeMillis() - lastTime >= 259200000 &&
                temperature >= 40) {
            // Reached when 259200000 ms (3 × 86,400,000, three days) have passed since last use
            // and the temperature is 40 or more. For example, 2.5 days idle with a temperature of
            // 45 falls through to false.
            return true;
        }
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", "Cpu为满足时间或温度");
        }
        return false;
    }

    @Override
    public NotificationModel createModel() {
        NotificationModel model = new NotificationModel();
        // Report type 6 matches the type sent with the click event.
        model.mReportType = "6";
        return model;
    }

    @Override
    public void onShown() {
        super.onShown();
        // This time is what the once-per-day check in shouldShow reads.
        ToastSettings.getInstance().setCpuToastLastShowTime(System.currentTimeMillis());
    }

    @Override
    public boolean createComponent(NotificationModel model) {
        if (DebugUtils.isDebug()) {
            Log.e("ToastDialogAction", this + "========create Cpu的Toast");
        }

        long lastTime = TemperatureStore.getLastUseTime();
        // Whole days since last use, truncated, so 4.7 days shows 4.
        int day = (int) ((System.currentTimeMillis() - lastTime) / (1000 * 24 * 60 * 60));

        String daysText = ResUtils.getString(R.string.toast_cpu_temperture_unuse_per, day);
        // Formatted with an empty argument; only daysText carries the day count.
        String linkText = ResUtils.getString(R.string.toast_cpu_temperture_unuse_after, "");

        new TipsToast.Builder(SpaceApplication.getContext())
                .addText(daysText, Color.BLACK, false)
                .addText(linkText, TipsToast.LINK_COLOR, true)
                .setTextListener(new TipsToast.TextListener() {
                    @Override
                    public void onTextViewCreated(TextView textView) {

                    }

                    @Override
                    public void onClick(View view) {
                        // Opens the feature for code 103, then reports the click with type 6.
                        CpuToastAction.this.launchFeature(SpaceApplication.getInstance(), 103);
                        NotificationToastEvent event = new NotificationToastEvent("2", TimeUtils.getCurrentDate(), "6");
                        DataReportManager.getInstance().report(event);
                    }
                }).show();

        return true;
    }
}
