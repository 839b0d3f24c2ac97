package com.ralrobex.spaceplus.boost.util;

import com.ralrobex.spaceplus.boost.utils.MemoryUtils;

/**
 * Memory figures of the game boost.
 */
public class MemoryUtils2 {

    /** The memory left free for a game: the system's available memory, in bytes. */
    public static long getBoostedSize() {
        return MemoryUtils.getAvailableMemory();
    }
}
