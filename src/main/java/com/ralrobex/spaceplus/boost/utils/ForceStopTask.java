/*
 * Opens the system app-details page for one package and then tells the callback.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system page of one app, where it can be force-stopped.
 */
public class ForceStopTask {

    public interface ForceStopCallback {
        /** The user has been sent out of the app to the system page. */
        void onUserLeave();
    }

    private final Context context;
    private final String packageName;

    public ForceStopTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void run(ForceStopCallback callback) {
        // The details action needs a URI of the form "package:" followed by the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        // Required when the context is not an Activity, as with the application context that
        // ForceStopManager passes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The callback runs right after startActivity returns, not when the page actually appears;
        // a null callback is allowed.
        if (callback != null) {
            callback.onUserLeave();
        }
    }
}
