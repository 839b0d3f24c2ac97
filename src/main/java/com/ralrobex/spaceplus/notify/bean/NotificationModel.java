/*
 * Plain holder whose report type NotificationAction.tryShow puts into the shown event.
 */
package com.ralrobex.spaceplus.notify.bean;

/**
 * What a shown notice reports: its type and a value.
 */
public class NotificationModel {

    public String mReportType;
    public String mReportValue;
}
