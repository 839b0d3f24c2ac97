/*
 * Fetches the app config with one blocking POST, using a Retrofit client for the first URL of an
 * anonymous ServerConfig, and returns the raw Retrofit Response. execute() blocks, so callers must
 * run it off the main thread. Transport failures throw IOException, while HTTP errors still come
 * back as a Response.
 */
package com.ralrobex.spaceplus.api;

import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlResponseBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The cloud control config from the config server at ServerConfig's base URL.
 */
public class CloudControlApi {

    private static final CloudControlApi instance = new CloudControlApi();
    /**
     * An anonymous subclass with no overrides, so it uses ServerConfig's own server URLs.
     */
    private final ServerConfig serverConfig = new ServerConfig() {
    };

    interface Server {
        @POST("api/v1/config/appConfig")
        Call<CloudControlResponseBean> request();
    }

    public static CloudControlApi getInstance() {
        return instance;
    }

    /**
     * A new service proxy is created on every call, and only the first URL is tried.
     */
    public Response<CloudControlResponseBean> request() throws IOException {
        return RetrofitClient.getInstance(BaseApplication.getAppContext(), serverConfig.getServerUrls()[0])
                .getRetrofit().create(Server.class).request().execute();
    }
}
