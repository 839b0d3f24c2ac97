/*
 * Stand-in for the Google Mobile Ads native app-install ad (Play services ads, not served).
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.formats.a_2.a_3;

import java.util.List;

public class c_2 extends NativeAdAssets {

    public c_2(CharSequence headline, CharSequence body, CharSequence callToAction, List<a_3> images,
            a_3 icon) {
        super(headline, body, callToAction, images, icon);
    }
}
