/*
 * Stand-in for the Hawk ad SDK's native ad listener (the maker's ad-mediation service, not served).
 */
package com.zalvilor.android.adsdk.ads.mediator;

public interface HkNativeAdListener {

    void onNativeAdLoaded(Object ad);

    void onNativeAdFailed(int errorCode);

    void onAdClick();
}
