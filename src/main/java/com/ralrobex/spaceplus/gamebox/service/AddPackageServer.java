/*
 * Retrofit interface that posts a raw request body of package names to the server and maps the
 * reply to an empty result type.
 */
package com.ralrobex.spaceplus.gamebox.service;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @Description:... 添加包名到服务器
 */
public interface AddPackageServer {

    @POST("api/v1/pushPackages/addPackages")
    Call<AddPackageResult> add(@Body RequestBody pkg);

    class AddPackageResult {
    }
}
