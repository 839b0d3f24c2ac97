/*
 * Stand-in for the Hawk ad SDK's interstitial listener (the maker's ad-mediation service, not
 * served); callers override the events they need.
 */
package com.zalvilor.android.adsdk.ads;

public class HkAdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedLoad(int errorCode) {
    }

    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdOpen() {
    }

    public void onAdClosed() {
    }
}
