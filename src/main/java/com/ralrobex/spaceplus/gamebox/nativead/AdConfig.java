/*
 * Holds the ad unit id that NativeAdPreloader sends with its preload request.
 */
package com.ralrobex.spaceplus.gamebox.nativead;

public class AdConfig {
    public static String unitId = "YOUR_MOBVISTA_UNIT_ID";
}
