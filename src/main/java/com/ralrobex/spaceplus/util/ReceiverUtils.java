/*
 * Wraps Context.unregisterReceiver so that a null argument or an unregistered receiver is ignored
 * instead of thrown.
 */
package com.ralrobex.spaceplus.util;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Unregisters a receiver without failing when it was never registered or is already gone.
 */
public class ReceiverUtils {

    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver it does not know;
        // swallowing it lets callers unregister twice.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
