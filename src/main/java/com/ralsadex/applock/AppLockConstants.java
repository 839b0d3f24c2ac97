/*
 * Holds the app lock's preference and log names and two checks: whether a password is stored, and
 * whether usage access is granted.
 */
package com.ralsadex.applock;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/**
 * Shared names of the app lock, and whether it is set up and allowed to work.
 */
public class AppLockConstants {

    public static final String TAG = "AppLock";
    /** The app lock's preferences and the key of its password. */
    public static final String PREFS = "app_lock";
    public static final String KEY_PASSWORD = "password";

    /** A password has been set. */
    public static boolean isLockConfigured(Context context) {
        // Reads the password straight from the app_lock preferences; a missing or empty string
        // means the lock is not configured.
        return !TextUtils.isEmpty(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PASSWORD, null));
    }

    /** The lock can see which app is in front: usage access from Android 5.0 on. */
    @TargetApi(21)
    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            // Usage access only exists as an app op from Android 5.0, so older versions count as
            // granted.
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, where the system decides by permission, reads as
        // not granted.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
