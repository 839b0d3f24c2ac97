/*
 * Calls show on the dialog as given, on the caller's thread.
 */
package com.ralrobex.spaceplus.util;

import android.app.Dialog;

/**
 * Shows the app's dialogs.
 */
public class DialogManager {

    public static void show(Dialog dialog) {
        dialog.show();
    }
}
