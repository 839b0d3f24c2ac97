/*
 * Shows a string resource as a short toast through the application context, so callers need no
 * activity.
 */
package com.ralsadex.mig.commonframework.toast;

import android.widget.Toast;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtils {

    public static void show(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
