/*
 * Queries ActivityManager afresh on each memory call, and StatFs or StorageUtils for storage, with
 * all values in bytes.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralrobex.spaceplus.util.StorageUtils;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The device's memory as ActivityManager reports it, and the storage free for apps, in bytes.
 */
public class MemoryUtils {

    /**
     * A new MemoryInfo is filled on every call, so two getters called in a row can see different
     * snapshots.
     */
    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager am = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public static long getAvailableMemory() {
        return memoryInfo().availMem;
    }

    /** The memory left free for a game: the system's available memory, in bytes. */
    public static long getBoostedSize() {
        return getAvailableMemory();
    }

    /** Percent of memory in use, never below minPercent. */
    public static int getUsedPercent(int minPercent) {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Guards the division below: a zero or negative total yields minPercent.
        if (info.totalMem <= 0) {
            return minPercent;
        }
        // E.g. total 4000 MB and available 1000 MB give 3000*100/4000 = 75; with minPercent 80 the
        // result is 80. The multiply happens in long before the divide, and the cast truncates.
        return Math.max(minPercent, (int) ((info.totalMem - info.availMem) * 100 / info.totalMem));
    }

    /** Space free for apps on the shared (external) storage. */
    public static long getAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block count is widened to long before multiplying, so e.g. 2,000,000 blocks of 4096
        // bytes do not overflow int.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    /** Space free for apps on the internal storage. */
    public static long getInternalFreeSize() {
        return StorageUtils.getStorageInfo().free;
    }
}
