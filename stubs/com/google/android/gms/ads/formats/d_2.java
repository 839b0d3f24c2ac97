/*
 * Stand-in for the Google Mobile Ads native content ad (Play services ads, not served): it holds
 * the texts and images it is built with, under the obfuscated names the app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.formats.a_2.a_3;

import java.util.List;

public class d_2 {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<a_3> images;
    private final a_3 icon;

    public d_2(CharSequence headline, CharSequence body, CharSequence callToAction, List<a_3> images,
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
