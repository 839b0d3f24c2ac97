/*
 * Holds one space_finish_page record, set entirely by its constructor.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * An action on a card of a result page; code names the card's action.
 */
public class FinishPageEvent extends AnalyticsEvent {

    public String eventname = "space_finish_page";
    public String pageRefer;
    public String pageName;
    public String currentPage;
    public String type;
    /**
     * The only int field. Gson writes it as a number, so it is always present even at 0, and
     * toBundle turns it into text.
     */
    public int code;

    public FinishPageEvent(String pageRefer, String pageName, String currentPage, String type, int code) {
        this.pageRefer = pageRefer;
        this.pageName = pageName;
        this.currentPage = currentPage;
        this.type = type;
        this.code = code;
    }
}
