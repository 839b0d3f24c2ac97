package com.ralrobex.spaceplus.gamebox;

import android.app.ActivityManager;
import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The device's memory figures for the game boost card, from the system's memory info.
 */
public class MemoryInfoProvider {

    public interface MemoryInfoCallback {
        void onMemoryLoaded(long totalMemory);
    }

    public static void requestMemory(MemoryInfoCallback callback) {
        callback.onMemoryLoaded(readMemoryInfo().totalMem);
    }

    /** The share of memory in use, 0 to 100. */
    public static int getMemoryPercent() {
        ActivityManager.MemoryInfo info = readMemoryInfo();
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    static ActivityManager.MemoryInfo readMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(info);
        return info;
    }
}
