/*
 * Builds an ACTION_MAIN intent in the app-market category, so the system picks the market app, and
 * starts it through ActivityLauncher.
 */
package com.ralrobex.spaceplus.main.ad;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * Opens the device's app market.
 */
public class AppMarketLauncher {

    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        ActivityLauncher.startActivity(activity, intent);
    }
}
