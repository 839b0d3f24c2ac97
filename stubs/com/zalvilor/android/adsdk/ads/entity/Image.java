/*
 * Stand-in for the Hawk ad SDK's ad image (the maker's ad-mediation service, not served).
 */
package com.zalvilor.android.adsdk.ads.entity;

public class Image {

    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
