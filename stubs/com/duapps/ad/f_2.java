/*
 * Stand-in for the DU (Baidu) native ad (an ad service, not served): it holds the texts and image
 * URLs it is built with, under the obfuscated names the app calls.
 */
package com.duapps.ad;

public class f_2 {

    private final String title;
    private final String description;
    private final String callToAction;
    private final String imageUrl;
    private final String iconUrl;

    public f_2(String title, String description, String callToAction, String imageUrl, String iconUrl) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String h() {
        return title;
    }

    public String i() {
        return description;
    }

    public String l() {
        return callToAction;
    }

    public String k() {
        return imageUrl;
    }

    public String j() {
        return iconUrl;
    }
}
