package com.ralrobex.spaceplus.boost.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Memory figures of the game boost.
 */
public class MemoryUtils2 {

    /** The memory left free for a game: the system's available memory, in bytes. */
    public static long getBoostedSize() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(info);
        return info.availMem;
    }
}
