/*
 * Stand-in for the Facebook Audience Network native ad (an ad service, not served): it holds the
 * texts and the two images it is built with, under the obfuscated names the app calls. Images are
 * shown from their URI; no network is used and a click opens nothing.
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
    private final Image imageF;
    private final Image imageG;

    /**
     * imageF and imageG are what f() and g() return.
     */
    public NativeAd(String title, String body, String callToAction, Image imageF, Image imageG) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.imageF = imageF;
        this.imageG = imageG;
    }

    public String i() {
        return title;
    }

    public String k() {
        return body;
    }

    public String l() {
        return callToAction;
    }

    public Image f() {
        return imageF;
    }

    public Image g() {
        return imageG;
    }

    /**
     * Whether the ad can still be shown: a stand-in ad always can.
     */
    public boolean d() {
        return true;
    }

    /**
     * Drops an earlier view registration; the stand-in keeps none.
     */
    public void y() {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && image.a() != null) {
            imageView.setImageURI(Uri.parse(image.a()));
        }
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}
