/*
 * Broadcasts the launcher install-shortcut intent carrying a name, an icon bitmap and the intent
 * to launch; a receiving launcher creates the shortcut, and duplicate says whether another copy
 * may be added.
 */
package com.ralrobex.spaceplus.gamebox.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * @Description: Shortcut Sender
 */
public class ShortcutSender {

    public static void sendInstallShortcut(Context context, Intent i, String name, boolean duplicate, Bitmap icon) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", duplicate);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
        context.sendBroadcast(shortcut);
    }
}
