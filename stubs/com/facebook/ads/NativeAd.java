/*
 * Stand-in for the Facebook Audience Network native ad (an ad service, not served): it holds the
 * texts and the two images it is built with. Images are shown from their URI; no network is used
 * and a click opens nothing.
 */
package com.facebook.ads;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {

    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Image coverImage;

    public NativeAd(String title, String body, String callToAction, Image icon, Image coverImage) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.coverImage = coverImage;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    /**
     * Whether the ad can still be shown: a stand-in ad always can.
     */
    public boolean isAdLoaded() {
        return true;
    }

    /**
     * Drops an earlier view registration; the stand-in keeps none.
     */
    public void unregisterView() {
    }

    /**
     * Registers nothing, unlike the real call, which tracks impressions and makes the given views
     * clickable.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && image.getUrl() != null) {
            imageView.setImageURI(Uri.parse(image.getUrl()));
        }
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
