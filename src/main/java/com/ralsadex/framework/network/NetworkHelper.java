/*
 * A process-wide singleton that caches whether the active network is connected.
 * registerNetworkSensor reads the state once and then reads it again on every connectivity
 * broadcast. isNetworkConnected only returns the cached flag, which stays false until
 * registration.
 */
package com.ralsadex.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the device's connectivity from the system's connectivity broadcasts.
 */
public class NetworkHelper {

    private static final NetworkHelper instance = new NetworkHelper();
    /**
     * Volatile, because the receiver writes it while any thread may read it.
     */
    private volatile boolean connected;
    private BroadcastReceiver sensor;

    public static NetworkHelper sharedHelper() {
        return instance;
    }

    public synchronized void registerNetworkSensor(Context context) {
        // A second call is ignored, so only one receiver is ever registered.
        if (sensor != null) {
            return;
        }
        // The receiver holds the application context, which lives as long as the process, so it
        // does not keep the caller's activity alive.
        final Context appContext = context.getApplicationContext();
        update(appContext);
        sensor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                update(appContext);
            }
        };
        appContext.registerReceiver(sensor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return connected;
    }
}
