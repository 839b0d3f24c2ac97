/*
 * Stand-in for the Hawk ad SDK's native request (the maker's ad-mediation service, not served). The
 * MoPub view binder would lay out MoPub ads; a stand-in load makes none, so it is not kept.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import com.mopub.nativeads.ViewBinder;

public class HawkAdRequest {

    public HawkAdRequest setMoPubViewBinder(ViewBinder viewBinder) {
        return this;
    }
}
