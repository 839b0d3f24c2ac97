/*
 * Stand-in for the Google Mobile Ads native ad (Play services ads, not served), the part shared by
 * the app-install and content ad stand-ins: the texts and images an ad is built with.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public class NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<Image> images;
    /**
     * The app-install ad's icon, or the content ad's logo.
     */
    final Image icon;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<Image> images,
            Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.icon = icon;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * A native ad image.
     */
    public static class Image {

        private final Uri uri;
        private final Drawable drawable;

        /**
         * A public constructor here; the SDK's image is abstract and comes with a loaded ad.
         */
        public Image(Uri uri, Drawable drawable) {
            this.uri = uri;
            this.drawable = drawable;
        }

        public Uri getUri() {
            return uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
