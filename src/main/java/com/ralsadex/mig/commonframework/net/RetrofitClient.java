/*
 * Caches one client per base URL in a static map. getInstance builds the Retrofit with a Gson
 * converter on the first request for a URL and returns that same object for every later request.
 */
package com.ralsadex.mig.commonframework.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per server base URL, reading and writing JSON with Gson.
 */
public class RetrofitClient {

    private static final Map<String, RetrofitClient> clients = new HashMap<>();
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Synchronized, so two threads asking for the same new URL cannot both build a client and
     * overwrite each other in the map.
     */
    public static synchronized RetrofitClient getInstance(Context context, String baseUrl) {
        RetrofitClient client = clients.get(baseUrl);
        if (client == null) {
            client = new RetrofitClient(baseUrl);
            clients.put(baseUrl, client);
        }
        return client;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
