/*
 * Answers one question by asking Environment whether the primary external storage is removable.
 */
package com.ralrobex.spaceplus.appmgr.util;

import android.os.Environment;

/**
 * Whether apps can be moved to an SD card: the external storage is a removable card, not storage
 * emulated on the internal flash.
 */
public class SdCardUtils {

    public static boolean isSdCardSupported() {
        return Environment.isExternalStorageRemovable();
    }
}
