/*
 * Holds one space_page record. The four-argument constructor delegates to the five-argument one
 * with a null privacyEntrance, which Gson then leaves out.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A page view or a click on a page.
 */
public class PageEvent extends AnalyticsEvent {

    public String eventname = "space_page";
    public String pageRefer;
    public String pageName;
    public String currentPage;
    /**
     * Each field name becomes its JSON key, so renaming a field changes what is reported.
     */
    public String lunchTimes;
    public String privacyEntrance;

    public PageEvent(String pageRefer, String pageName, String currentPage, String lunchTimes) {
        this(pageRefer, pageName, currentPage, lunchTimes, null);
    }

    public PageEvent(String pageRefer, String pageName, String currentPage, String lunchTimes, String privacyEntrance) {
        this.pageRefer = pageRefer;
        this.pageName = pageName;
        this.currentPage = currentPage;
        this.lunchTimes = lunchTimes;
        this.privacyEntrance = privacyEntrance;
    }
}
