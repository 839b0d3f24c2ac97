/*
 * Stand-in for a Google Mobile Ads native ad image (Play services ads, not served), under the
 * obfuscated name the app imports.
 */
package com.google.android.gms.ads.formats.a_2;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class a_3 {

    private final Uri uri;
    private final Drawable drawable;

    public a_3(Uri uri, Drawable drawable) {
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
