/*
 * Stand-in for the myTarget native promo banner (an ad service, not served): it holds the texts and
 * images it is built with.
 */
package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

public class NativePromoBanner {

    private final String title;
    private final String description;
    private final String ctaText;
    private final ImageData image;
    private final ImageData icon;

    public NativePromoBanner(String title, String description, String ctaText, ImageData image,
            ImageData icon) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.image = image;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public ImageData getImage() {
        return image;
    }

    public ImageData getIcon() {
        return icon;
    }
}
