/*
 * Carries three entry strings between pages. putTo writes them into an Intent under the EXTRA_
 * keys, and from reads the same keys out of the next page's Bundle, so the values round-trip
 * unchanged.
 */
package com.ralrobex.spaceplus.base.utils.DataReport;

import android.content.Intent;
import android.os.Bundle;

/**
 * Where a page was entered from: the entry page id, the function entry and the previous page.
 */
public class Entrys {

    public static final String EXTRA_ENTRY = "entry";
    public static final String EXTRA_FUN_ENTRY = "entry_func";
    public static final String EXTRA_PRE_ENTRY = "entry_pre";

    public String pageEntry;
    public String funEntry;
    public String preEntry;

    public Entrys() {
    }

    public Entrys(String pageEntry, String funEntry, String preEntry) {
        this.pageEntry = pageEntry;
        this.funEntry = funEntry;
        this.preEntry = preEntry;
    }

    public static Entrys from(Bundle args) {
        Entrys entrys = new Entrys();
        // A null Bundle gives an Entrys with all three fields null instead of failing; a missing
        // key also leaves its field null.
        if (args != null) {
            entrys.pageEntry = args.getString(EXTRA_ENTRY);
            entrys.funEntry = args.getString(EXTRA_FUN_ENTRY);
            entrys.preEntry = args.getString(EXTRA_PRE_ENTRY);
        }
        return entrys;
    }

    public void putTo(Intent intent) {
        intent.putExtra(EXTRA_ENTRY, pageEntry);
        intent.putExtra(EXTRA_FUN_ENTRY, funEntry);
        intent.putExtra(EXTRA_PRE_ENTRY, preEntry);
    }
}
