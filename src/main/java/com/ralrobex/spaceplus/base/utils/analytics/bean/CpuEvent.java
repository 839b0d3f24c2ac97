/*
 * Holds one space_cpu record. Every field is a string set once by the constructor and reported
 * through the event's JSON.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A step of the CPU cooler: action "1" page opened, "3" cooling started, "4" cooling finished.
 * level "1" to "3" from cool to hot, "4" when the temperature is unknown.
 */
public class CpuEvent extends AnalyticsEvent {

    public String eventname = "space_cpu";
    public String funEntry;
    public String action;
    public String appCount;
    public String temperature;
    public String costTime;
    public String reducedTemperature;
    public String level;

    /**
     * Values arrive already formatted as text. Nothing is checked against the action or level
     * codes, so any string is reported as given.
     */
    public CpuEvent(String funEntry, String action, String appCount, String temperature, String costTime,
                    String reducedTemperature, String level) {
        this.funEntry = funEntry;
        this.action = action;
        this.appCount = appCount;
        this.temperature = temperature;
        this.costTime = costTime;
        this.reducedTemperature = reducedTemperature;
        this.level = level;
    }
}
