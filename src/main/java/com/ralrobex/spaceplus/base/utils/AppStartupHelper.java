/*
 * One static call that starts ActiveService with an explicit component and a named action, using
 * the application context.
 */
package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.app.ActiveService;
import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Startup work of the resident service: starts ActiveService, which sets the daily active
 * report alarm.
 */
public class AppStartupHelper {

    public static void init() {
        // The application context lets the call work from a service, without an activity.
        Context context = SpaceApplication.getAppContext();
        context.startService(new Intent(context, ActiveService.class)
                .setAction("space.intent.action.ACTION_ACTIVE_SERVICE"));
    }
}
