package com.ralrobex.spaceplus.ad.report;

/**
 * Has no fields or methods, so it adds no behaviour of its own.
 */
public class AdScheduleStub {
}
