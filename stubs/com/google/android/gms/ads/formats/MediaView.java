/*
 * Stand-in for the Google Mobile Ads media view (Play services ads, not served): an empty view, as
 * a stand-in ad has no media to play.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
