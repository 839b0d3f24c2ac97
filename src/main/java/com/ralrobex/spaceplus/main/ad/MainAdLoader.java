package com.ralrobex.spaceplus.main.ad;

/**
 * Starts the app's ad loading at start.
 */
public class MainAdLoader {

    public static void init() {
    }
}
