/*
 * Takes a cached native ad for the charging page's fixed page id, inflates its view and puts it
 * into the container, replacing anything already there. Once an ad and a container are present, an
 * impression is reported, and it is marked successful only when the view was built and added.
 */
package com.ralrobex.spaceplus.screenlock.ad;

import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.report.AdViewTracker;
import com.ralrobex.spaceplus.adver.AdViewInflater;
import com.ralrobex.spaceplus.screenlock.view.AdContainer;

/**
 * Puts a cached native ad into the charging screen's ad container.
 */
public class ScreenLockAdLoader {

    private static final String PAGE_ID = "a007";

    /**
     * position is the slot's place on the page (1 for a POSITION1 key), layout the ad view's
     * look. True when an ad view was put in the container.
     */
    public static boolean showAd(AdKey key, int position, int layout, AdContainer container) {
        AdInfo ad = AdManager.getInstance().getNativeAd(key, PAGE_ID);
        // The ad is fetched before the container is checked; with a null container the method
        // returns without reporting anything.
        if (ad == null || container == null) {
            return false;
        }
        View adView = new AdViewInflater.Builder().withAd(ad.nativeAd).withPosition(layout)
                .withKey(ad.adKey).withHawkAd(ad.hawkNativeAd).build();
        if (adView == null) {
            // A view that fails to build is still reported, flagged false, so the ad that was
            // fetched is accounted for.
            AdViewTracker.getInstance().reportImpression(ad, PAGE_ID, key, false);
            return false;
        }
        // Cleared first so that the container only ever holds one ad view.
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AdViewTracker.getInstance().reportImpression(ad, PAGE_ID, key, true);
        return true;
    }
}
