/*
 * Fetches the recommend white list and, on code "0" with at least one entry, stores the entry list
 * through WhiteListStore. Unlike HawkFamilyTask, it saves the list itself rather than the whole
 * response.
 */
package com.ralrobex.spaceplus.service.config;

import android.util.Log;

import com.ralrobex.spaceplus.api.WhiteListApi;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.control.bean.WhiteListBean;
import com.ralrobex.spaceplus.whitelist.WhiteListStore;
import com.google.gson.Gson;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import retrofit2.Response;

/**
 * 推荐白名单
 */
public class WhiteListTask implements Runnable {

    @Override
    public void run() {
        WhiteListApi api = WhiteListApi.getInstance();
        try {
            Response<WhiteListBean> resp = api.request();
            if (resp != null) {
                WhiteListBean body = resp.body();
                if (DebugUtils.isDebug()) {
                    Log.e("WhiteList", "WhiteListBean : " + new Gson().toJson(body));
                }
                if (body != null && "0".equals(body.code)) {
                    if (body.getData() != null && body.getData().size() > 0) {
                        // A null or empty list leaves the stored white list untouched, and any
                        // exception is logged only in debug builds.
                        WhiteListStore.getInstance(BaseApplication.getAppContext()).save(body.getData());
                    }
                }
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                Log.e("WhiteList", "error : " + e.getMessage());
            }
        }
    }
}
