/*
 * Stand-in for the Google Mobile Ads app-install ad view (Play services ads, not served): the root
 * of the app's install-ad layouts. It keeps the call-to-action view the app asks back for; the
 * other asset views need no tracking, as a stand-in ad reports no clicks.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    private View callToActionView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }
}
