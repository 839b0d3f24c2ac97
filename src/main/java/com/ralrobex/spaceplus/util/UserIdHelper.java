/*
 * Tells the owner user from other users by dividing the app's uid by the per-user uid range.
 */
package com.ralrobex.spaceplus.util;

import android.os.Process;

/**
 * Which device user the app runs as.
 */
public class UserIdHelper {
    /** Uids of one user span this range (UserHandle.PER_USER_RANGE). */
    private static final int PER_USER_RANGE = 100000;

    /** True for the device's owner (user 0), false in a secondary user or work profile. */
    public static boolean isOwnerUser() {
        // Uid 10123 gives user 0 and true; 1010123 gives user 10 and false.
        return Process.myUid() / PER_USER_RANGE == 0;
    }
}
