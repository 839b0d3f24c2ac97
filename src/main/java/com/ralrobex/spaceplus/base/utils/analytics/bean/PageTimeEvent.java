/*
 * Holds one space_page_time record whose entry, page and duration strings are reported as given.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * How long a page stayed open.
 */
public class PageTimeEvent extends AnalyticsEvent {

    public String eventname = "space_page_time";
    public String entry;
    public String page;
    public String duration;

    public PageTimeEvent(String entry, String page, String duration) {
        this.entry = entry;
        this.page = page;
        this.duration = duration;
    }
}
