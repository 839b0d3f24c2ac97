/*
 * Stand-in for the myTarget ad image (an ad service, not served).
 */
package com.my.target.nativeads.models;

public class ImageData {

    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
