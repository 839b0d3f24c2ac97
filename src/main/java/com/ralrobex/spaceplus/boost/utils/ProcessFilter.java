/*
 * Maps a WhiteListManager type to whether the app belongs in the boost list.
 */
package com.ralrobex.spaceplus.boost.utils;

import com.ralrobex.spaceplus.boost.whitelist.WhiteListManager;

/**
 * Which white-list types keep an app out of the boost list.
 */
public class ProcessFilter {

    /**
     * TYPE_RECOMMEND is neither excluded nor a candidate here: both methods return false for it.
     */
    public static boolean isExcluded(int whiteListType) {
        return whiteListType == WhiteListManager.TYPE_USER;
    }

    public static boolean isCandidate(int whiteListType) {
        return whiteListType == WhiteListManager.TYPE_NONE;
    }
}
