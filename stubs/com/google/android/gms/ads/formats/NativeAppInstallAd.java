/*
 * Stand-in for the Google Mobile Ads native app-install ad (Play services ads, not served).
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    /**
     * The SDK's ad comes only from an ad loader.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            List<Image> images, Image icon) {
        super(headline, body, callToAction, images, icon);
    }

    public Image getIcon() {
        return icon;
    }
}
