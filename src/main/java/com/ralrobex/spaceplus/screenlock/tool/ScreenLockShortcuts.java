/*
 * Static actions for the lock screen's shortcut card. The clean, speed-up and camera actions first
 * dismiss the window with code 3, then launch their screen; the app's own screens are launched by
 * class name. The wifi helpers go straight to WifiManager on the application context.
 */
package com.ralrobex.spaceplus.screenlock.tool;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.screenlock.ScreenLockWindow;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * What the lock screen's shortcut card opens. A screen is opened after the lock screen is closed,
 * so that it can be seen; the app's screens are named, as they live in other parts of the app.
 */
public class ScreenLockShortcuts {

    /**
     * Passed unchanged as both entry arguments of every app screen launch here.
     */
    private static final String ENTRY = "a006";

    public static void openClean(Context context) {
        ScreenLockWindow.getInstance().dismiss(3);
        ActivityLauncher.startActivityWithEntry(context, new Intent(), "com.ralrobex.spaceplus.main.MainActivity", ENTRY, null, ENTRY);
    }

    public static void openSpeedup(Context context) {
        ScreenLockWindow.getInstance().dismiss(3);
        ActivityLauncher.startActivityWithEntry(context, new Intent(), "com.ralrobex.spaceplus.boost.BoostActivity", ENTRY, null, ENTRY);
    }

    public static void openCamera(Context context) {
        ScreenLockWindow.getInstance().dismiss(3);
        ActivityLauncher.startActivity(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A device without a wifi service reads as off instead of failing.
        return wifi != null && wifi.isWifiEnabled();
    }

    public static void toggleWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            // Reads the current state and sets the opposite. The change reaches listeners later
            // through the wifi state broadcast.
            wifi.setWifiEnabled(!wifi.isWifiEnabled());
        }
    }
}
