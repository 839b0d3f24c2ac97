/*
 * Stand-in for the Hawk ad SDK's native ad content (the maker's ad-mediation service, not served).
 */
package com.zalvilor.android.adsdk.ads.nativ;

import com.zalvilor.android.adsdk.ads.entity.Image;

import java.util.List;

/**
 * Holds the title, description, call-to-action text and the image and icon lists it is built with,
 * and each getter returns them as given.
 */
public class HawkNativeAd {

    private final String title;
    private final String description;
    private final String callToAction;
    private final List<Image> images;
    private final List<Image> icons;

    public HawkNativeAd(String title, String description, String callToAction, List<Image> images,
            List<Image> icons) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.images = images;
        this.icons = icons;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public List<Image> getAdImages() {
        return images;
    }

    public List<Image> getAdIcons() {
        return icons;
    }
}
