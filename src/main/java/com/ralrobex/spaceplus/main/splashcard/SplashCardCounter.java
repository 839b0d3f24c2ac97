/*
 * Stores per-card show counts as ints in the private "splash_card_counter" preferences file, each
 * starting at 0, and hands out fixed caps. The setters take the new count, not a step, so a caller
 * increments by reading then writing, e.g. get 2 then set 3.
 */
package com.ralrobex.spaceplus.main.splashcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * How many times each splash card has been shown, in total, and how many times a feature card may
 * be shown at most.
 */
public class SplashCardCounter {

    /**
     * Both feature-card caps return this one value, so changing it changes both.
     */
    private static final int MAX_FEATURE_CARD_COUNT = 3;

    private static final SplashCardCounter instance = new SplashCardCounter();

    public static SplashCardCounter getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("splash_card_counter", Context.MODE_PRIVATE);
    }

    private int get(String key) {
        return prefs().getInt(key, 0);
    }

    private void set(String key, int count) {
        // apply() updates the in-memory value at once and writes it to disk later.
        prefs().edit().putInt(key, count).apply();
    }

    public int getSavingChargeCount() {
        return get("saving_charge");
    }

    public void setSavingChargeCount(int count) {
        set("saving_charge", count);
    }

    public int getSmartChargingCount() {
        return get("smart_charging");
    }

    public void setSmartChargingCount(int count) {
        set("smart_charging", count);
    }

    public int getTotalShownCount() {
        return get("total");
    }

    public void setTotalShownCount(int count) {
        set("total", count);
    }

    public int getAdCardCount() {
        return get("ad_card");
    }

    public void setAdCardCount(int count) {
        set("ad_card", count);
    }

    public int getSavingChargeMaxCount() {
        return MAX_FEATURE_CARD_COUNT;
    }

    public int getSmartChargingMaxCount() {
        return MAX_FEATURE_CARD_COUNT;
    }
}
