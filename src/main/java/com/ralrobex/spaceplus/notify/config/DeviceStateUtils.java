/*
 * Static checks of device state: whether the phone is idle, meaning no call and not turned
 * sideways, and whether this app's package is in the foreground. Neither method keeps state.
 * isPhoneIdle takes its context from SpaceApplication, while isAppInForeground uses the context it
 * is given.
 */
package com.ralrobex.spaceplus.notify.config;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.telephony.ITelephony;
import com.ralrobex.spaceplus.app.SpaceApplication;

import java.util.List;

public class DeviceStateUtils {

    /**
     * Returns false while the call state is not idle, or while the screen is turned sideways
     * (getOrientation() gives the rotation: 90 or 270 degrees). A missing service or any exception
     * counts as idle.
     */
    public static boolean isPhoneIdle() {
        try {
            IBinder binder = ServiceManager.checkService("phone");
            if (binder == null) {
                //服务没起来，返回true
                return true;
            }
            ITelephony phoneService = ITelephony.Stub.asInterface(binder);
            if (phoneService == null) {
                return true;
            }
            int callState = phoneService.getCallState();
            if (callState != TelephonyManager.CALL_STATE_IDLE) {
                return false;
            }
            Display display = ((WindowManager) SpaceApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int orientation = display.getOrientation();
            if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                return false;
            }
        } catch (Exception e) {
            //查询失败时按空闲处理
        }
        return true;
    }

    /**
     * Returns true when this package is found in the foreground. On API levels above KITKAT_WATCH
     * it scans running processes for one with foreground importance whose package list contains
     * this package name; a null process list returns false. On older levels it compares the
     * package of the top activity of the most recent task with this package name.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as background, so a foreground process that does not list this package leaves the
        // result false.
        boolean isBackground = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isBackground = false;
            }
        }
        return !isBackground;
    }


}
