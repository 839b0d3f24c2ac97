/*
 * Stand-in for the Google Mobile Ads native content ad (Play services ads, not served).
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {

    /**
     * The SDK's ad comes only from an ad loader.
     */
    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            List<Image> images, Image logo) {
        super(headline, body, callToAction, images, logo);
    }

    public Image getLogo() {
        return icon;
    }
}
