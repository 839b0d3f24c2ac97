/*
 * Holds one space_notify_toast record. The constructor stores its action, date and type strings,
 * which are reported unchanged.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A notice toast shown ("1") or tapped ("2"), with its type.
 */
public class NotificationToastEvent extends AnalyticsEvent {

    public String eventname = "space_notify_toast";
    public String action;
    public String date;
    public String type;

    public NotificationToastEvent(String action, String date, String type) {
        this.action = action;
        this.date = date;
        this.type = type;
    }
}
