/*
 * Exposes the app lock's ad switch from the shared ad configuration, plus fixed values for the ad
 * layout and position.
 */
package com.ralsadex.applockpubliclibrary.library.module.ad;

import com.ralrobex.spaceplus.ad.config.AdConfigManager;

/**
 * The app lock's ad settings, read on a worker thread.
 */
public class AdCloudConfig {

    public static boolean isAdEnabled() {
        // Delegates to the ad configuration's app-lock flag each time; nothing is cached here.
        return AdConfigManager.getInstance().isAppLockAdEnabled();
    }

    /**
     * The lock window's ad layout: 0 is the bottom ad. No cloud value chooses the other one.
     */
    public static int getVariant() {
        return 0;
    }

    /**
     * The position the app lock's ad requests carry; the cloud sends none, so it is the default 0.
     */
    public static int getAdId() {
        return 0;
    }
}
