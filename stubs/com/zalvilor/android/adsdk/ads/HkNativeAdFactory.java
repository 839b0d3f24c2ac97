/*
 * Stand-in for the Hawk ad SDK's native ad factory (the maker's ad-mediation service, not served).
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;

public class HkNativeAdFactory {

    public static HKNativeAd getDefultAdInstance(Context context, String unitKey) {
        return HKNativeAd.newInstance(context, unitKey);
    }
}
