/*
 * Supplies the digits 0 to 9 in order, as a fresh array on each call.
 */
package com.ralrobex.spaceplus.widget.ticker;

/**
 * Character lists a TickerView rolls through.
 */
public class TickerCharacters {

    public static char[] getNumberList() {
        return "0123456789".toCharArray();
    }
}
