/*
 * Fetches the gray-release configuration, stores it through ConfigStore and has FeatureSwitch
 * parse it again. It then always posts GrayConfigFetchedEvent and sets the browser intent switch
 * from the privacy_browser feature.
 */
package com.ralrobex.spaceplus.service.config;

import android.os.Build;
import android.util.Log;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.api.GrayConfigApi;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.screenlock.GrayConfigFetchedEvent;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlGryResponseBean;
import com.zalvilor.android.browser.Browser;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

/**
 * 灰度分组配置信息拉取
 */
public class GrayConfigTask implements Runnable {
    @Override
    public void run() {
        GrayConfigApi api = GrayConfigApi.getInstance();
        try {
            Response<CloudControlGryResponseBean> resp = api.request();
            Log.w("GrayConfig", "resp : " + resp);

            if (null != resp) {
                CloudControlGryResponseBean body = resp.body();
                Log.w("GrayConfig", "CloudControlGryResponseBean : " + body);
                if (body != null && "0".equals(body.code)) {
                    // The data is wrapped in a JSONObject and stored as its string form before
                    // FeatureSwitch.parseConfig is called. A request or JSON error skips both
                    // steps and is ignored.
                    ConfigStore.getInstance(CleanApplication.getInstance()).saveGrayConfig(new JSONObject(body.data).toString());
                    //json解析
                    FeatureSwitch.parseConfig(CleanApplication.getInstance());
                }
            }
        } catch (Exception e) {
        } finally {
            // The event and the browser switch are applied on every path, so after a failed fetch
            // they use whatever FeatureSwitch already held.
            EventBus.getDefault().post(new GrayConfigFetchedEvent());
            // The browser intent is enabled only when privacy_browser is on and the API level is
            // 19 or higher; in every other case it is disabled.
            if (FeatureSwitch.isEnabled(BaseApplication.getAppContext(), "privacy_browser") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Browser.setBrowserIntentEnable(CleanApplication.getInstance().getPackageName(), true);
            } else {
                Browser.setBrowserIntentEnable(CleanApplication.getInstance().getPackageName(), false);
            }
        }
    }
}
