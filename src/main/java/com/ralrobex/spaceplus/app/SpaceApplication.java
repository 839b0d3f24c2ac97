/*
 * An abstract Application that the rest of the app reaches through a static getInstance, which
 * casts the framework's single BaseApplication. A subclass supplies the analytics tracker, the
 * process name and main handler, and the current activity and foreground state.
 */
package com.ralrobex.spaceplus.app;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.analytics.Tracker;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The app's Application base: the app-wide services that CleanApplication provides.
 */
public abstract class SpaceApplication extends BaseApplication {

    public static SpaceApplication getInstance() {
        // Throws ClassCastException if the running application does not extend this class.
        return (SpaceApplication) BaseApplication.getInstance();
    }

    public abstract Tracker getTracker();

    public abstract String getCurrentProcessName();

    public abstract Handler getMainHandler();

    public abstract void setCurrentActivity(Activity activity);

    public abstract Activity getCurrentActivity();

    public abstract boolean isForeground();

    public abstract void setForeground(boolean isForeground);
}
