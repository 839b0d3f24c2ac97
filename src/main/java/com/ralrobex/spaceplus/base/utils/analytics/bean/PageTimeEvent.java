package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * How long a page stayed open.
 */
public class PageTimeEvent extends AnalyticsEvent {

    public String eventname = "space_page_time";
    public String currentPageName;
    public String hintTimes;
    public String hintTimesType;

    public PageTimeEvent(String currentPageName, String hintTimes, String hintTimesType) {
        this.currentPageName = currentPageName;
        this.hintTimes = hintTimes;
        this.hintTimesType = hintTimesType;
    }
}
