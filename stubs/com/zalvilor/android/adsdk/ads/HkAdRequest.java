/*
 * Stand-in for the Hawk ad SDK's interstitial request (the maker's ad-mediation service, not
 * served); it carries nothing.
 */
package com.zalvilor.android.adsdk.ads;

public class HkAdRequest {

    public static class Builder {

        public HkAdRequest build() {
            return new HkAdRequest();
        }
    }
}
