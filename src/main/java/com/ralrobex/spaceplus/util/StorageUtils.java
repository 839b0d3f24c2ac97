/*
 * Reads the data partition through StatFs and returns its total bytes and the bytes an app may
 * still use.
 */
package com.ralrobex.spaceplus.util;

import android.os.Environment;
import android.os.StatFs;

import com.ralrobex.spaceplus.main.bean.StorageInfo;

/**
 * The internal storage's size and the space free for apps on it.
 */
public class StorageUtils {

    public static StorageInfo getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        StorageInfo info = new StorageInfo();
        // Casting before the multiply keeps count times size from overflowing int on large
        // storage.
        info.total = (long) statFs.getBlockCount() * statFs.getBlockSize();
        // Available blocks leave out those reserved for the system.
        info.free = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        return info;
    }
}
