/*
 * Subclasses supply the SharedPreferences; the class keeps no state and adds no other methods.
 */
package com.ralrobex.spaceplus.main.config;

import android.content.SharedPreferences;

/**
 * Base of a feature's preference store: the file its settings are kept in.
 */
public abstract class BaseConfigPrefs {

    public abstract SharedPreferences getPreferences();
}
