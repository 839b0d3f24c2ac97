/*
 * A static holder filled in attachBaseContext. Until the application is attached, getInstance and
 * both context getters return null; afterwards they return the same application object.
 * getAppContext and getContext return the same field and can be used interchangeably.
 */
package com.ralsadex.mig.commonframework.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the common framework: keeps the running application for static access.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * Protected, so subclasses can read it directly.
     */
    protected static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before onCreate so that everything started from onCreate can reach the context.
        instance = this;
        appContext = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }
}
