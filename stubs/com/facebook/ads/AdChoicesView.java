/*
 * Stand-in for the Facebook Audience Network ad-choices view (an ad service, not served): an empty
 * view, as the stand-in has no ad-choices page to link.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    /**
     * Ignores the ad and expandable, which the real view uses.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
