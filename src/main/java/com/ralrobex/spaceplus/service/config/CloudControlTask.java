/*
 * Fetches the cloud control response once and writes each configuration section it contains into
 * ConfigPreferences. Only a non-null body with code "0" and non-null data is used. Sections are
 * saved one by one, and the last-config time and app version are recorded only when four core
 * sections are all present. Whatever happens, including an exception, an AdScheduleEvent is posted
 * on EventBus at the end, so subscribers learn that the fetch is over.
 */
package com.ralrobex.spaceplus.service.config;

import android.util.Log;

import com.ralrobex.spaceplus.ad.report.AdScheduleEvent;
import com.ralrobex.spaceplus.api.CloudControlApi;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlResponseBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralsadex.mig.commonframework.util.AppInfoUtils;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

public class CloudControlTask implements Runnable {

    @Override
    public void run() {
        CloudControlApi api = CloudControlApi.getInstance();
        try {
            Response<CloudControlResponseBean> resp = api.request();
            // A null response skips all saving, but the finally block still posts the event.
            if (resp != null) {
                CloudControlResponseBean responseBean = resp.body();
                if (DebugUtils.isDebug()) {
                    Log.e("SplashActivzcvzvity", "getNotifyBarCtrlCongifInfoNew responseBean = %s" + resp.body());
                }
                if (responseBean != null && "0".equals(responseBean.code) && responseBean.data != null) {
                    // The time and version are stamped only if display, noticeBar, popupWindow and
                    // wording all arrived; noticeDialog, noticeToast and the other sections are
                    // not required. For example, a reply with display and wording but no noticeBar
                    // saves those two sections yet leaves the last-config time unchanged.
                    if (responseBean.data.display != null && responseBean.data.noticeBar != null
                        && responseBean.data.popupWindow!= null && responseBean.data.wording != null
                        ) {//说明上次接口是请求成功了
                        ConfigPreferences.getInstance().setLastConfigTime(System.currentTimeMillis());
                        ConfigPreferences.getInstance().setLastConfigVersion(AppInfoUtils.getAppVersion(SpaceApplication.getAppContext()));
                    }

                    // Each section is saved on its own, so one missing section never blocks the
                    // rest. For an absent section, this task does not overwrite its earlier saved
                    // value.
                    if (responseBean.data.display != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.display);
                    }
                    if (responseBean.data.noticeBar != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.noticeBar);
                    }
                    if (responseBean.data.noticeDialog != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.noticeDialog);
                    }
                    if (responseBean.data.noticeToast != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.noticeToast);
                    }
                    if (responseBean.data.popupWindow != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.popupWindow);
                    }
                    if (responseBean.data.wording != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.wording);
                    }
                    if (responseBean.data.setting != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.setting);
                    }
                    if (responseBean.data.rubbish != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.rubbish);
                    }
                    if (responseBean.data.autoacceleration != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.autoacceleration);
                    }
                    if (responseBean.data.lockscreen != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.lockscreen);
                    }
                    if (responseBean.data.cleaningRules != null) {
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.cleaningRules);
                    }
                    // The mobAd section goes through its own saveMobAdConfig method rather than
                    // saveConfig.
                    if (responseBean.data.mobAd != null) {
                        ConfigPreferences.getInstance().saveMobAdConfig(responseBean.data.mobAd);
                    }
                    if(responseBean.data.advertisement != null){
                        ConfigPreferences.getInstance().saveConfig(responseBean.data.advertisement);
                    }
                }
            }
        } catch (Exception e) {
            // An error from the request or from saving is printed and stops the remaining saves.
            // Sections saved before the error stay saved.
            e.printStackTrace();
        } finally {
            // Posted on every path (success, empty reply or exception), so subscribers hear that
            // every attempt has ended.
            EventBus.getDefault().post(new AdScheduleEvent());
        }
    }
}
