/*
 * titleRes is a string resource id that MenuAdapter shows as the title.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * A section title row.
 */
public class SectionMenuItem extends BaseMenuItem {

    public int titleRes;
}
