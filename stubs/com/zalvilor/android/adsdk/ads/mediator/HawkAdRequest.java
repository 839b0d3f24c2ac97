/*
 * Stand-in for the Hawk ad SDK's native request (the maker's ad-mediation service, not served); it
 * keeps the MoPub view binder it is given.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import com.mopub.nativeads.ViewBinder;

public class HawkAdRequest {

    private ViewBinder moPubViewBinder;

    public HawkAdRequest setMoPubViewBinder(ViewBinder viewBinder) {
        moPubViewBinder = viewBinder;
        return this;
    }
}
