/*
 * Decides from the SDK level alone: true below 19 and from 25 on, false for 19 through 24. For
 * example, API 23 gives false and API 25 gives true.
 */
package space.core.device.state;

import android.os.Build;

/**
 * What the device lets an app's overlay window be.
 */
public class DeviceStateUtil {

    /**
     * Toast windows take no touches before Android 4.4 and are limited to a few seconds from
     * Android 7.1 on, so there the overlay must be a phone window.
     */
    public static boolean needsPhoneWindow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
