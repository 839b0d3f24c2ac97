/*
 * Builds space_boost records through three constructors, each adding fields to the one before:
 * action and flags, then scan figures, then clean results. Fields a constructor leaves out stay
 * null and are absent from the reported JSON.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A step of the memory boost: action "1" scan start, "2" scan end, "4" back on the scan page,
 * "5"/"9" left for the background, "7"/"8" result (normal/super), "12" result page shown. accFlag
 * "1" with super acceleration, "2" without.
 */
public class BoostEvent extends AnalyticsEvent {

    /** The function entry of the running boost page. */
    public static String functionEntry;

    /**
     * Serialised like the other instance fields, so every report's JSON names the event
     * space_boost. The static functionEntry is not serialised.
     */
    public String eventname = "space_boost";
    public String funEntry;
    public String action;
    public String scanTime;
    public String usedSize;
    public String totalScanSize;
    public String costTime;
    public String cleanSize;
    public String releasePercent;
    public String accFlag;

    public BoostEvent(String funEntry, String action, String accFlag) {
        this.funEntry = funEntry;
        this.action = action;
        this.accFlag = accFlag;
    }

    public BoostEvent(String funEntry, String action, String scanTime, String usedSize, String totalScanSize, String accFlag) {
        // Chains to the three-argument constructor so funEntry, action and accFlag are always set
        // the same way.
        this(funEntry, action, accFlag);
        this.scanTime = scanTime;
        this.usedSize = usedSize;
        this.totalScanSize = totalScanSize;
    }

    public BoostEvent(String funEntry, String action, String scanTime, String usedSize, String totalScanSize,
                      String costTime, String cleanSize, String releasePercent, String accFlag) {
        this(funEntry, action, scanTime, usedSize, totalScanSize, accFlag);
        this.costTime = costTime;
        this.cleanSize = cleanSize;
        this.releasePercent = releasePercent;
    }
}
