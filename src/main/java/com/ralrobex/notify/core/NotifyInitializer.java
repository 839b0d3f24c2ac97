/*
 * init takes a context and does nothing, so calling it any number of times has no effect.
 */
package com.ralrobex.notify.core;

import android.content.Context;

/**
 * Called when the notification listener connects to SecularService. The blocker keeps its state
 * in preferences, read on each use, so there is nothing to start.
 */
public class NotifyInitializer {

    public static void init(Context context) {
    }
}
