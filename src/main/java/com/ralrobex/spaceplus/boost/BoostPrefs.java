package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Stored state of the memory boost.
 */
public class BoostPrefs {

    private static final BoostPrefs instance = new BoostPrefs();

    public static BoostPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("boost_prefs", Context.MODE_PRIVATE);
    }

    public long getInstallTime() {
        return prefs().getLong("install_time", 0);
    }

    public void setInstallTime(long time) {
        prefs().edit().putLong("install_time", time).apply();
    }
}
