/*
 * Stand-in for the myTarget native ad (an ad service, not served): it shows an ad image from its
 * URI; no network is used.
 */
package com.my.target.nativeads;

import android.net.Uri;
import android.widget.ImageView;

import com.my.target.nativeads.models.ImageData;

public class NativeAd {

    public static void loadImageToView(ImageData imageData, ImageView imageView) {
        if (imageData != null && imageData.getUrl() != null) {
            imageView.setImageURI(Uri.parse(imageData.getUrl()));
        }
    }
}
