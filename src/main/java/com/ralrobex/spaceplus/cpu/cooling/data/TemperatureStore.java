package com.ralrobex.spaceplus.cpu.cooling.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Stored temperatures and cooling state of the CPU cooler.
 */
public class TemperatureStore {

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("cpu_temperature", Context.MODE_PRIVATE);
    }

    public static long getInstallTime() {
        return prefs().getLong("install_time", 0);
    }

    public static void setInstallTime(long time) {
        prefs().edit().putLong("install_time", time).apply();
    }

    /** The battery temperature in °C, as the last battery broadcast gave it. */
    public static void setBatteryTemperature(int celsius) {
        prefs().edit().putInt("battery_temperature", celsius).apply();
    }
}
