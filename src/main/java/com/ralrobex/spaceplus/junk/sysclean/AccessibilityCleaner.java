/*
 * One instance is made when the class loads and handed out by getInstance().
 */
package com.ralrobex.spaceplus.junk.sysclean;

/**
 * The system cleaner that works through the accessibility service (Android 6.0).
 */
public class AccessibilityCleaner {

    private static final AccessibilityCleaner instance = new AccessibilityCleaner();

    public static AccessibilityCleaner getInstance() {
        return instance;
    }
}
