/*
 * Reports Wi-Fi only: true needs an active network that is connected and of TYPE_WIFI. Mobile
 * data, other transports and no network all give false.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The device's network connection.
 */
public class NetworkUtils {

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
