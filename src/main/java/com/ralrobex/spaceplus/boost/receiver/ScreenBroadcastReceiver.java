/*
 * Registers itself for the screen on and off broadcasts and forwards each one to the callback it
 * was built with; other actions are ignored.
 */
package com.ralrobex.spaceplus.boost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrobex.spaceplus.boost.callback.ScreenBoostCallback;

/**
 * Hands screen on and off broadcasts to a ScreenBoostCallback.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private final ScreenBoostCallback callback;

    /**
     * Private, so the only way to get a receiver is register, which always sets up the filter.
     */
    private ScreenBroadcastReceiver(ScreenBoostCallback callback) {
        this.callback = callback;
    }

    /**
     * Registers a receiver on the context; the caller unregisters the returned receiver.
     */
    public static ScreenBroadcastReceiver register(Context context, ScreenBoostCallback callback) {
        ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The screen on and off broadcasts reach only receivers registered in code, which is why
        // registration happens here at runtime.
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            callback.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            callback.onScreenOff();
        }
    }
}
