/*
 * MenuAdapter reads type to choose the layout, folding 3 and 4 into 2.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * A row of the "More features" menu. Types: 0 blank spacer, 1 section title, 2 action row,
 * 3 the quiet-notify row, 4 the CPU row.
 */
public class BaseMenuItem {

    public int type;
}
