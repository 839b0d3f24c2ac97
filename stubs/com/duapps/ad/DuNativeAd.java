/*
 * Stand-in for the DU (Baidu) native ad (an ad service, not served): it holds the texts and image
 * URLs it is built with.
 */
package com.duapps.ad;

public class DuNativeAd {

    private final String title;
    private final String shortDesc;
    private final String callToAction;
    private final String imageUrl;
    private final String iconUrl;

    public DuNativeAd(String title, String shortDesc, String callToAction, String imageUrl, String iconUrl) {
        this.title = title;
        this.shortDesc = shortDesc;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
