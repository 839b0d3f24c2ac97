/*
 * Keeps two running counters in the "rate" preference file. Each call reads the stored int and
 * writes it back one higher.
 */
package com.ralrobex.spaceplus.setting.rate;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Counts the finished boosts and uninstalls that the rating request goes by.
 */
public class RateManager {

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    private static void increment(String key) {
        SharedPreferences prefs = prefs();
        // A missing key counts as 0, so the first call stores 1.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static void onBoostCompleted() {
        increment("boost_count");
    }

    public static void recordUninstall() {
        increment("uninstall_count");
    }
}
