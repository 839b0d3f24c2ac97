/*
 * Caches the gray config as a JSONObject parsed on first use; isEnabled reads from it and
 * parseConfig replaces it. Both methods are synchronized on the class, so a reader never sees a
 * half-set cache.
 */
package com.ralrobex.spaceplus;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.store.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gray-release feature switches from the server's gray config: a feature is on when its entry is
 * 1 or true. Without a config every switch is off.
 */
public class FeatureSwitch {

    private static JSONObject switches;

    public static synchronized boolean isEnabled(Context context, String name) {
        if (switches == null) {
            parseConfig(context);
        }
        Object value = switches.opt(name);
        // Example: 1, "1", true and "true" are on. 0, "yes" and a missing name are off; for a
        // missing name, opt gives null and String.valueOf turns it into "null".
        return Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)) || "true".equals(String.valueOf(value));
    }

    /** Reads the gray config that ConfigStore holds again. */
    public static synchronized void parseConfig(Context context) {
        // Starting from an empty object means switches is never null after a parse, even when the
        // config is missing or broken.
        JSONObject parsed = new JSONObject();
        String json = ConfigStore.getInstance(context).getGrayConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                parsed = new JSONObject(json);
            } catch (JSONException e) {
                // a broken config turns every switch off
            }
        }
        switches = parsed;
    }
}
