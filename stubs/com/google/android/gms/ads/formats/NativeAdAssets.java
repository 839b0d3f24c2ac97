/*
 * Stand-in part shared by the Google Mobile Ads native ad stand-ins c_2 and d_2 (Play services ads,
 * not served): the texts and images an ad is built with, under the obfuscated names the app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.formats.a_2.a_3;

import java.util.List;

public class NativeAdAssets {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<a_3> images;
    private final a_3 icon;

    NativeAdAssets(CharSequence headline, CharSequence body, CharSequence callToAction, List<a_3> images,
            a_3 icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.icon = icon;
    }

    public CharSequence b() {
        return headline;
    }

    public CharSequence d() {
        return body;
    }

    public CharSequence f() {
        return callToAction;
    }

    public List<a_3> c() {
        return images;
    }

    public a_3 e() {
        return icon;
    }
}
