/*
 * Every value lives in one private preferences file that is looked up again on each call, so the
 * class needs no setup. Writes use apply(), so a later read in the same process sees the new value
 * at once. A cooling run stores its start time, its end time and what it achieved.
 * getLastUseTime() falls back to the install time until the first run has ended. The cooling rules
 * chain together: calcReducedCelsius() builds on calcCoolingLevel(). For example, 45 °C gives
 * level 2, and level 2 gives 4 °C taken off.
 */
package com.ralrobex.spaceplus.cpu.cooling.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.cpu.R;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Stored temperatures and cooling state of the CPU cooler, and its temperature rules.
 */
public class TemperatureStore {

    /** Posted on NotificationCenter when the temperature unit changes. */
    public static final String TOPIC_UNIT_TURN = "space_cpu_unit_turn";

    /**
     * Opened through the application context on each call, so stores and reads from any screen
     * share the same file.
     */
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

    /** The device temperature in °C (the battery's, the last one measured); 0 when unknown. */
    public static int getTemperature() {
        return prefs().getInt("battery_temperature", 0);
    }

    /** 0 = °C, 1 = °F. */
    public static int getUnit() {
        return prefs().getInt("unit", 0);
    }

    /** Saves the unit and tells the open pages when it changed. */
    public static void setUnit(int unit) {
        // Setting the unit already stored neither writes nor posts, so subscribers hear only real
        // changes; the post carries the new unit.
        if (unit != getUnit()) {
            prefs().edit().putInt("unit", unit).apply();
            NotificationCenter.defaultCenter().post(TOPIC_UNIT_TURN, unit);
        }
    }

    public static long getCoolStartTime() {
        return prefs().getLong("cool_start_time", 0);
    }

    public static void setCoolStartTime(long time) {
        prefs().edit().putLong("cool_start_time", time).apply();
    }

    public static void setCoolEndTime(long time) {
        prefs().edit().putLong("cool_end_time", time).apply();
    }

    /** When cooling last ended; before the first cooling, when the app was installed. */
    public static long getLastUseTime() {
        long time = prefs().getLong("cool_end_time", 0);
        // A stored end time of 0 means no cooling has finished yet, so the install time stands in
        // as the last use.
        return time > 0 ? time : getInstallTime();
    }

    public static int getReducedCelsius() {
        return prefs().getInt("reduced_celsius", 0);
    }

    public static void setReducedCelsius(int degrees) {
        prefs().edit().putInt("reduced_celsius", degrees).apply();
    }

    public static int getReducedFahrenheit() {
        return prefs().getInt("reduced_fahrenheit", 0);
    }

    public static void setReducedFahrenheit(int degrees) {
        prefs().edit().putInt("reduced_fahrenheit", degrees).apply();
    }

    /** The temperature in °C after the last cooling. */
    public static void setReducedTemp(int celsius) {
        prefs().edit().putInt("reduced_temp", celsius).apply();
    }

    public static void setCoolingLevel(int level) {
        prefs().edit().putInt("cooling_level", level).apply();
    }

    /** 0 when the temperature is unknown (0), then 1 up to 40 °C, 2 below 50 °C, 3 from 50 °C. */
    public static int calcCoolingLevel(int celsius) {
        // Negative readings also count as unknown and give level 0.
        if (celsius <= 0) {
            return 0;
        }
        // Boundaries traced: 40 gives 1, 41 and 49 give 2, and 50 gives 3.
        return celsius <= 40 ? 1 : celsius < 50 ? 2 : 3;
    }

    /** How many °C closing the heating apps takes off: two per cooling level. */
    public static int calcReducedCelsius(int celsius) {
        // For example, 38 °C is level 1 and gives 2 °C, while 55 °C is level 3 and gives 6 °C.
        return calcCoolingLevel(celsius) * 2;
    }

    public static int toFahrenheit(int celsius) {
        // The product is taken in int before the float division. For 30 °C: 270 / 5f = 54.0, plus
        // 32 gives 86. For 37 °C: 333 / 5f = 66.6, plus 32 is 98.6, which rounds to 99.
        return Math.round(celsius * 9 / 5f + 32);
    }

    /** For example "45°C". */
    public static String formatTemp(int celsius) {
        // Always appends the Celsius sign from resources, whatever getUnit() holds, so callers
        // pass °C values only.
        return celsius + ResUtils.getString(R.string.cpu_degrees_celsius);
    }
}
