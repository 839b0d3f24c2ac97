/*
 * Saves and returns one JSON string under "gray_config"; getGrayConfig gives null when nothing was
 * saved.
 */
package com.ralrobex.spaceplus.base.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the gray config last served, as its JSON text.
 */
public class ConfigStore {

    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        // A new object on each call, but all of them read the same preferences file, so saved
        // values are shared.
        return new ConfigStore(context);
    }

    public void saveGrayConfig(String json) {
        prefs.edit().putString("gray_config", json).apply();
    }

    public String getGrayConfig() {
        return prefs.getString("gray_config", null);
    }
}
