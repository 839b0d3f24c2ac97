/*
 * Holds the ad layer's log tag and a setup check that always returns true.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

/**
 * The ad layer's log tag and its check for the ad SDK's setup.
 */
public class AdLogTags {
    /**
     * RequestDispatcher uses this tag for its debug logs.
     */
    public static final String TAG = "AdLog";

    /**
     * Whether the ad SDK has the config it loads with. The SDK stand-in needs none, so its config
     * is always there.
     */
    public static boolean isAdsdkConfigExists() {
        return true;
    }
}
