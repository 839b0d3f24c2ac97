/*
 * Keeps one static receiver for wifi state broadcasts, registered on the application context, and
 * forwards the enabled and disabled states to the listener given at registration. Each register
 * call unregisters the previous receiver before creating and registering the new one.
 */
package com.ralrobex.spaceplus.screenlock.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Tells the lock screen's wifi shortcut when wifi is turned on or off. One listener at a time:
 * registering again replaces the earlier one.
 */
public class WifiStateWatcher {

    public interface StateListener {
        void onWifiOn();

        void onWifiOff();
    }

    private static Context registeredContext;
    private static BroadcastReceiver receiver;

    public static synchronized void register(Context context, final StateListener listener) {
        if (receiver != null) {
            try {
                // registeredContext is always set together with receiver, so it is non-null
                // whenever receiver is.
                registeredContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // Already gone with its context.
            }
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intermediate states such as enabling or disabling, and the unknown default,
                // match neither branch and are ignored.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    listener.onWifiOn();
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    listener.onWifiOff();
                }
            }
        };
        // The application context is kept instead of the caller's, so the static field does not
        // hold on to an activity or service.
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }
}
