/*
 * Fetches the family app list with one blocking POST to the first URL of an anonymous
 * ServerConfig, through the shared Retrofit client, and returns the unprocessed Response. Callers
 * must run it off the main thread and check isSuccessful before reading the body. Network failures
 * arrive as IOException.
 */
package com.ralrobex.spaceplus.api;

import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The family apps from the config server at ServerConfig's base URL.
 */
public class HawkFamilyApi {

    private static final HawkFamilyApi instance = new HawkFamilyApi();
    /**
     * No overrides, so the URLs are ServerConfig's defaults.
     */
    private final ServerConfig serverConfig = new ServerConfig() {
    };

    interface Server {
        @POST("api/v1/config/hawkFamily")
        Call<HawkFamilyBean> request();
    }

    public static HawkFamilyApi getInstance() {
        return instance;
    }

    /**
     * Only the first server URL is used, and each call builds its own service proxy.
     */
    public Response<HawkFamilyBean> request() throws IOException {
        return RetrofitClient.getInstance(BaseApplication.getAppContext(), serverConfig.getServerUrls()[0])
                .getRetrofit().create(Server.class).request().execute();
    }
}
