/*
 * Holds a process-wide foreground flag and a singleton with its own background flag. The
 * background flag starts true and changes only through setBackground, and the two flags are never
 * linked.
 */
package com.ralrobex.spaceplus.base.utils.DataReport;

/**
 * Whether the app is in the foreground, as the report of the app state sees it.
 */
public class AppStateReport {

    public static boolean sForeground = false;
    private static final AppStateReport instance = new AppStateReport();
    private boolean background = true;

    public static AppStateReport getInstance() {
        return instance;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
