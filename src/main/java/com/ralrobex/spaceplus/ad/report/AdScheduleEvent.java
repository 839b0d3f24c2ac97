package com.ralrobex.spaceplus.ad.report;

/**
 * Posted when a cloud control fetch has ended, so the ad layer applies the cloud ad config again.
 * It carries nothing.
 */
public class AdScheduleEvent {
}
