/*
 * Stand-in for the Nova content SDK the result pages can show (an outside content/ad service that
 * is not served): it is never available here, so the pages skip it.
 */
package com.ralrobex.spaceplus.nova.novasdk;

/**
 * isAvailable always returns false, and prepare and load do nothing, so the only state this class
 * keeps is displayState.
 */
public class NovaSdk {

    /** What the result page shows of Nova: set to 2 once the result page is up. */
    public static int displayState;

    private static final NovaSdk instance = new NovaSdk();

    public static boolean isAvailable() {
        return false;
    }

    public static NovaSdk getInstance() {
        return instance;
    }

    /** Tells the SDK which page (entry, page id) will show its content. */
    public static void prepare(String pageEntry, String pageId) {
    }

    public void load() {
    }
}
