/*
 * Saves server config sections as JSON in the "cloud_control" preference file, keyed by each
 * section object's fully qualified class name. It also stores a few plain timing and version
 * values. getConfig reverses saveConfig by looking up the same class-name key and parsing with
 * Gson. A section can therefore be read back only through the exact class it was saved as. The
 * typed getters are shortcuts for three sections.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlDisplayBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlScreenLockBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlSettingBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The cloud control config, saved section by section as the server last sent it.
 */
public class ConfigPreferences {

    /**
     * The mob ad section goes under this fixed key, not a class name, so getConfig cannot find it.
     */
    private static final String MOB_AD_KEY = "mob_ad";
    private static final ConfigPreferences instance = new ConfigPreferences();
    private final Gson gson = new Gson();

    public static ConfigPreferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("cloud_control", Context.MODE_PRIVATE);
    }

    public void setLastConfigTime(long time) {
        prefs().edit().putLong("last_config_time", time).apply();
    }

    public void setLastConfigVersion(int version) {
        prefs().edit().putInt("last_config_version", version).apply();
    }

    public void setVersionCode(int versionCode) {
        prefs().edit().putInt("version_code", versionCode).apply();
    }

    /** Saves a section under the name of its type. */
    public void saveConfig(Object section) {
        // getClass gives the runtime type, so a subclass instance is stored under the subclass
        // name. Renaming or moving a bean class leaves its saved JSON unreachable.
        prefs().edit().putString(section.getClass().getName(), gson.toJson(section)).apply();
    }

    public void saveMobAdConfig(Object section) {
        prefs().edit().putString(MOB_AD_KEY, gson.toJson(section)).apply();
    }

    /** The section of the given type, or null when none was saved. */
    public <T> T getConfig(Class<T> type) {
        String json = prefs().getString(type.getName(), null);
        // A parse failure is treated like a missing section, so callers need only a null check.
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public CloudControlDisplayBean getCloudControlDisplayBean() {
        return getConfig(CloudControlDisplayBean.class);
    }

    public CloudControlScreenLockBean getScreenLockConfig() {
        return getConfig(CloudControlScreenLockBean.class);
    }

    public CloudControlSettingBean getSettingConfig() {
        return getConfig(CloudControlSettingBean.class);
    }
}
