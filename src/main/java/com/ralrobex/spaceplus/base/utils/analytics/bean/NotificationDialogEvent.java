/*
 * Holds one space_notify_dialog record. The constructor stores its action, date and type strings,
 * which are reported unchanged.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A notice dialog shown ("1") or confirmed ("2"), with its type.
 */
public class NotificationDialogEvent extends AnalyticsEvent {

    public String eventname = "space_notify_dialog";
    public String action;
    public String date;
    public String type;

    public NotificationDialogEvent(String action, String date, String type) {
        this.action = action;
        this.date = date;
        this.type = type;
    }
}
