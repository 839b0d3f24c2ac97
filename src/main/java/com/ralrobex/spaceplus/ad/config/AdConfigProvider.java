/*
 * Reads the cloud ad config back from ConfigPreferences, keyed by the AdvertiseBean class, through
 * one shared instance. Nothing is cached here, so each call returns whatever was last stored.
 */
package com.ralrobex.spaceplus.ad.config;

import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

/**
 * Gives the cloud ad config: the "advertisement" section the cloud control last sent.
 */
public class AdConfigProvider {
    private static final AdConfigProvider instance = new AdConfigProvider();

    public static AdConfigProvider getInstance() {
        return instance;
    }

    /**
     * Null while no config has been received.
     */
    public AdConfigBean.AdvertiseDataBean.AdvertiseBean getAdvertiseBean() {
        return ConfigPreferences.getInstance().getConfig(AdConfigBean.AdvertiseDataBean.AdvertiseBean.class);
    }
}
