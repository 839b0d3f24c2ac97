/*
 * Public fields only, filled by whoever builds the menu and read by MenuAdapter on each bind; a
 * null action leaves the row inert.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * A feature row: icon, title (the disabled title instead when set), an optional description and
 * badge; a tap runs action.
 */
public class ActionMenuItem extends BaseMenuItem {

    public int iconRes;

    public int titleRes;

    public String disabledTitle;

    public String description;

    public String badge;

    public boolean showBadge;

    public boolean showDivider;

    public boolean firstInGroup;

    public boolean lastInGroup;

    public Runnable action;
}
