/*
 * Fetches the white list with one blocking POST to the first URL of an anonymous ServerConfig,
 * through the shared Retrofit client, and returns the Response as is. Because execute() blocks,
 * callers run it off the main thread. IOException means the request failed in transit.
 */
package com.ralrobex.spaceplus.api;

import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.setting.control.bean.WhiteListBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The recommend white list from the config server at ServerConfig's base URL.
 */
public class WhiteListApi {

    private static final WhiteListApi instance = new WhiteListApi();
    /**
     * Empty anonymous subclass, so ServerConfig's own URLs apply.
     */
    private final ServerConfig serverConfig = new ServerConfig() {
    };

    interface Server {
        @POST("api/v1/config/whiteList")
        Call<WhiteListBean> request();
    }

    public static WhiteListApi getInstance() {
        return instance;
    }

    /**
     * A new proxy is built on every call, and no URL besides the first is tried.
     */
    public Response<WhiteListBean> request() throws IOException {
        return RetrofitClient.getInstance(BaseApplication.getAppContext(), serverConfig.getServerUrls()[0])
                .getRetrofit().create(Server.class).request().execute();
    }
}
