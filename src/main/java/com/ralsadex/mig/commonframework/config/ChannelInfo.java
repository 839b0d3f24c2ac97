/*
 * Reads the channel string from the application's meta-data through the package manager. It falls
 * back to the default channel when the meta-data or the key is missing, or when the lookup throws.
 */
package com.ralsadex.mig.commonframework.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The distribution channel, from the manifest's "channel" meta-data.
 */
public class ChannelInfo {

    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel() {
        // Called before BaseApplication is attached, this context is null. The call then throws
        // inside the try, and the default channel is returned.
        Context context = BaseApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("channel") != null) {
                return info.metaData.getString("channel");
            }
        } catch (Exception e) {
            // fall back to the default channel
        }
        return DEFAULT_CHANNEL;
    }

    /** Statistics are reported on every channel. */
    public static boolean isReportEnabled() {
        return true;
    }
}
