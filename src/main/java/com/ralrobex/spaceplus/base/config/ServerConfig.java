/*
 * Abstract base whose getServerUrls reads the saved base URL on every call, so a change to the
 * preference takes effect on the next call.
 */
package com.ralrobex.spaceplus.base.config;

import android.content.Context;

import com.ralrobex.spaceplus.R;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Where the app's servers are: the base URL is the "base_url" setting of the "server_config"
 * preferences, by default the server_base_url resource (this machine).
 */
public abstract class ServerConfig {

    public static final String PREFS = "server_config";
    public static final String KEY_BASE_URL = "base_url";

    public String[] getServerUrls() {
        Context context = BaseApplication.getAppContext();
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, context.getString(R.string.server_base_url));
        // Always a one-element array, even when the stored value is empty.
        return new String[]{url};
    }
}
