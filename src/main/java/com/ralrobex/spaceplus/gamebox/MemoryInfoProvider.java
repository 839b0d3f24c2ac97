/*
 * Both figures come straight from MemoryUtils. requestMemory() answers on the calling thread
 * before it returns, so the callback needs no thread switch.
 */
package com.ralrobex.spaceplus.gamebox;

import com.ralrobex.spaceplus.boost.utils.MemoryUtils;

/**
 * The device's memory figures for the game boost card, from the system's memory info.
 */
public class MemoryInfoProvider {

    public interface MemoryInfoCallback {
        void onMemoryLoaded(long totalMemory);
    }

    public static void requestMemory(MemoryInfoCallback callback) {
        // The callback must not be null; it runs synchronously with the total memory figure.
        callback.onMemoryLoaded(MemoryUtils.getTotalMemory());
    }

    /** The share of memory in use, 0 to 100. */
    public static int getMemoryPercent() {
        return MemoryUtils.getUsedPercent(0);
    }
}
