/*
 * Holds one space_shortcut record filled in through setters after construction. Any field never
 * set stays null and is absent from the report.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * A launcher shortcut the app asked for: type "1" requested, "2" failed.
 */
public class ShortCutEvent extends AnalyticsEvent {

    public String eventname = "space_shortcut";
    public String name;
    public String pkgname;
    public String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setType(String type) {
        this.type = type;
    }
}
