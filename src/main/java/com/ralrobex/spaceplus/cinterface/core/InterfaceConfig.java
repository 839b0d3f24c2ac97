/*
 * Holds the application context and the view provider in static fields; each call to init() or
 * setViewProvider() replaces the value stored before it.
 */
package com.ralrobex.spaceplus.cinterface.core;

import android.content.Context;

import com.ralrobex.spaceplus.base.view.DefaultViewProvider;

/**
 * Configuration of the common interface: the application context and its view provider.
 */
public class InterfaceConfig {

    private static Context context;
    private static DefaultViewProvider viewProvider;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setViewProvider(DefaultViewProvider provider) {
        viewProvider = provider;
    }
}
