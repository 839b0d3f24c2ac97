/*
 * Eager singleton that turns a HawkFamilyBean into JSON with Gson on save and back into a new bean
 * on get, keeping one string under "family" in the "hawk_family" preferences.
 */
package com.ralrobex.spaceplus.base.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Keeps the family apps last served.
 */
public class HawkFamilyStore {

    private static final HawkFamilyStore instance = new HawkFamilyStore();
    private final Gson gson = new Gson();

    public static HawkFamilyStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("hawk_family", Context.MODE_PRIVATE);
    }

    public void save(HawkFamilyBean bean) {
        prefs().edit().putString("family", gson.toJson(bean)).apply();
    }

    /** The family apps last saved, or null when none were. */
    public HawkFamilyBean get() {
        String json = prefs().getString("family", null);
        // Each call parses afresh, so callers get a new bean, and changes to it are not stored
        // until save is called.
        return json == null ? null : gson.fromJson(json, HawkFamilyBean.class);
    }
}
