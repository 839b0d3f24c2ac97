/*
 * Retrofit interface that posts a list of package names for verification; the reply's "data" field
 * maps each name to a verdict string, which GameBoxService reads.
 */
package com.ralrobex.spaceplus.gamebox.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @Description:游戏包名。未知包名字验证
 */
public interface VerifyGamePackageServer {

    @POST("api/v1/verifyGamePackage")
    Call<VerifyResult> verify(@Body List pkgs);


    class VerifyResult {
        @SerializedName("data")
        private Map<String, String> data;

        public Map<String, String> getData() {
            return data;
        }
    }
}
