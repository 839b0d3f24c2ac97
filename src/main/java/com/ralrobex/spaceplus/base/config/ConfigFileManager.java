/*
 * Eager singleton that maps a config type number to its file name.
 */
package com.ralrobex.spaceplus.base.config;

/**
 * Names of the cloud config files kept in the app's databases folder, by config type (2 = CPU).
 */
public class ConfigFileManager {

    private static final ConfigFileManager instance = new ConfigFileManager();

    public static ConfigFileManager getInstance() {
        return instance;
    }

    public String getFileName(int type) {
        // Type 2 gives "config_2.dat"; negative types keep their sign, as in "config_-1.dat".
        return "config_" + type + ".dat";
    }
}
