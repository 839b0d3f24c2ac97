package com.ralrobex.spaceplus.main.bean.menu;

/**
 * A blank spacer row.
 */
public class BlankMenuItem extends BaseMenuItem {

    /** Dimension resource of the spacer's height. */
    public int heightRes;
}
