/*
 * Fetches the gray config with one blocking POST, using a Retrofit client for the first URL of an
 * anonymous ServerConfig, and returns the raw Response. The call blocks, so it belongs off the
 * main thread. Transport failures throw IOException, while an HTTP error still returns a Response
 * whose body is null.
 */
package com.ralrobex.spaceplus.api;

import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlGryResponseBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The gray config (feature switches) from the config server at ServerConfig's base URL.
 */
public class GrayConfigApi {

    private static final GrayConfigApi instance = new GrayConfigApi();
    /**
     * An anonymous subclass with an empty body, so every server setting comes from ServerConfig
     * itself.
     */
    private final ServerConfig serverConfig = new ServerConfig() {
    };

    interface Server {
        @POST("api/v1/config/grayConfig")
        Call<CloudControlGryResponseBean> request();
    }

    public static GrayConfigApi getInstance() {
        return instance;
    }

    /**
     * Builds a fresh service proxy on each call and tries only the first URL, with no fallback to
     * the others.
     */
    public Response<CloudControlGryResponseBean> request() throws IOException {
        return RetrofitClient.getInstance(BaseApplication.getAppContext(), serverConfig.getServerUrls()[0])
                .getRetrofit().create(Server.class).request().execute();
    }
}
