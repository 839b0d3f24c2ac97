package com.ralrobex.notify.core;

import android.content.Context;

import com.ralrobex.notify.data.NotifyDataManager;

/**
 * Starts notification control in the process that keeps the blocker's data: called when the
 * notification listener connects to SecularService.
 */
public class NotifyInitializer {

    public static void init(Context context) {
        NotifyDataManager.getInstance().init(context);
    }
}
