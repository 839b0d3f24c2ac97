/*
 * Fetches the HawkFamily list and, when the request returns code "0" with a non-empty list, saves
 * the whole response bean through HawkFamilyStore. It posts no event and logs errors only in debug
 * builds.
 */
package com.ralrobex.spaceplus.service.config;

import android.util.Log;

import com.ralrobex.spaceplus.api.HawkFamilyApi;
import com.ralrobex.spaceplus.base.store.HawkFamilyStore;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * 鹰眼接入
 */
public class HawkFamilyTask implements Runnable {

    @Override
    public void run() {
        HawkFamilyApi api = HawkFamilyApi.getInstance();
        try {
            Response<HawkFamilyBean> resp = api.request();
            if (resp != null) {
                HawkFamilyBean body = resp.body();
                if (DebugUtils.isDebug()) {
                    Log.e("HawkFamily", "HawkFamilyBean : " + new Gson().toJson(body));
                }
                // Code "0" with a null or empty data list saves nothing, so the previously stored
                // list is not replaced.
                if (body != null && "0".equals(body.code)) {
                    if (body.getData() != null && body.getData().size() > 0) {
                        HawkFamilyStore.getInstance().save(body);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                Log.e("HawkFamily", "error : " + e.getMessage());
            }
        }
    }
}
