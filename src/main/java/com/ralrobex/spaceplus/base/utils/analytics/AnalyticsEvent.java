/*
 * Serialises a subclass's fields to JSON with Gson; toBundle reads that JSON back and puts each
 * top-level field into a Bundle as a string.
 */
package com.ralrobex.spaceplus.base.utils.analytics;

import android.os.Bundle;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One analytics record; its public fields are what gets reported.
 */
public abstract class AnalyticsEvent {

    public String toJson() {
        return new Gson().toJson(this);
    }

    public Bundle toBundle() {
        Bundle args = new Bundle();
        try {
            JSONObject json = new JSONObject(toJson());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-string values become text, so an int code of 3 is stored as "3". Fields that
                // are null are absent, because Gson skips nulls by default.
                args.putString(key, json.optString(key, null));
            }
        } catch (JSONException e) {
            // An event that can't be read back reports no fields.
        }
        return args;
    }
}
