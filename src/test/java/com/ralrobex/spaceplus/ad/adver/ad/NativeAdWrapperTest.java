/*
 * Wraps ad objects from each supported network with NativeAdWrapper and checks the resulting
 * CleanerNativeAd and the card that AdViewInflater builds from it. card() always builds for the
 * JUNK slot with a fresh HKNativeAd, at whatever position a test chooses. The tests check the
 * source name, equality within a set, the title and action texts, the AdChoices container, the
 * icon and cover mapping, and the slide-to-unlock layout of card style 5.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;
import com.mopub.nativeads.ViewBinder;
import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.adver.AdViewInflater;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.zalvilor.android.adsdk.ads.HKNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeAdWrapperTest {
    /**
     * Both URIs point at platform drawables inside the app's own resources, so the images resolve
     * without any network.
     */
    private static final String ICON = "android.resource://com.ralrobex.spaceplus/" + android.R.drawable.sym_def_app_icon;
    private static final String COVER = "android.resource://com.ralrobex.spaceplus/" + android.R.drawable.ic_menu_gallery;
    private final NativeAd.Image gmsIcon = new NativeAd.Image(Uri.parse(ICON), null);
    private final NativeAd.Image gmsCover = new NativeAd.Image(Uri.parse(COVER), null);

    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    @After
    public void tearDown() {
        AdTestSupport.finish();
        // initConfig runs after finish() to reapply the ad config, since one test here changes
        // JUNK's card style through setAdCardAnimation.
        AdManager.getInstance().initConfig();
    }

    private View card(Object sdkAd, int position) {
        return new AdViewInflater.Builder().withAd(NativeAdWrapper.wrap(sdkAd)).withKey(AdKey.JUNK_RESULT_AD_KEY_POSITION1)
                .withHawkAd(HKNativeAd.newInstance(SpaceApplication.getContext(), "unit")).withPosition(position).build();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void everyNetworksAdGetsItsCard() {
        Object[] ads = {
                new com.facebook.ads.NativeAd("fb", "body", "Install", new com.facebook.ads.NativeAd.Image(ICON),
                        new com.facebook.ads.NativeAd.Image(COVER)),
                new com.google.android.gms.ads.formats.NativeContentAd("content", "body", "Open", Collections.singletonList(gmsCover), gmsIcon),
                new com.google.android.gms.ads.formats.NativeAppInstallAd("install", "body", "Install", Collections.singletonList(gmsCover), gmsIcon),
                new com.duapps.ad.DuNativeAd("du", "body", "Open", COVER, ICON),
                new NativePromoBanner("vk", "body", "Open", new ImageData(COVER), new ImageData(ICON)),
                new com.mopub.nativeads.NativeAd(new ViewBinder.Builder(R.layout.result_item_ad_mopub).titleId(R.id.title)
                        .callToActionId(R.id.action_btn).build(), "mopub", "body", "Open", COVER, ICON),
        };
        // titles and sources line up with ads index by index; both admob entries report "admob".
        String[] titles = {"fb", "content", "install", "du", "vk", "mopub"};
        String[] sources = {"facebook", "admob", "admob", "du", "mytarget", "mopub"};
        for (int i = 0; i < ads.length; i++) {
            CleanerNativeAd wrapper = NativeAdWrapper.wrap(ads[i]);
            assertEquals(sources[i], wrapper.getSourceName());
            // Checks that a wrapper's equals and hashCode agree, so it can be found inside a
            // hash-based set.
            assertTrue(Collections.singleton(wrapper).contains(wrapper));
            View card = card(ads[i], 16);
            assertEquals(titles[i], text(card, R.id.title));
            assertTrue(text(card, R.id.action_btn).length() > 0);
        }
        // Only the first ad, the facebook one, is built again at position 3, and its card must
        // hold at least one view in the AdChoices container.
        assertTrue(((ViewGroup) card(ads[0], 3).findViewById(R.id.ad_choices_container)).getChildCount() > 0);
    }

    @Test
    public void facebookIconAndCoverAreNotSwapped() {
        CleanerNativeAd ad = NativeAdWrapper.wrap(new com.facebook.ads.NativeAd("fb", "body", "Install",
                new com.facebook.ads.NativeAd.Image(ICON), new com.facebook.ads.NativeAd.Image(COVER)));
        // Each image's URL must equal the URL getter of the same name, so a swap of icon and cover
        // in the facebook wrapper would fail here.
        assertEquals(ad.getIconUrl(), ad.getIconImage().getUrl());
        assertEquals(ad.getImageUrl(), ad.getCoverImage().getUrl());
    }

    @Test
    public void cardStyleFiveSlidesToUnlockOnPositionSix() {
        // The style has to be set before the card is built. At position 6, style 5 hides
        // action_btn and makes shimmer_slide both the call-to-action view and the holder of the
        // "Open" text.
        AdKey.setAdCardAnimation(AdKey.JUNK_RESULT_AD_KEY_POSITION1, 5);
        NativeContentAdView card = (NativeContentAdView) card(new com.google.android.gms.ads.formats.NativeContentAd("content",
                "body", "Open", Collections.singletonList(gmsCover), gmsIcon), 6);
        assertEquals(View.GONE, card.findViewById(R.id.action_btn).getVisibility());
        assertSame(card.findViewById(R.id.shimmer_slide), card.getCallToActionView());
        assertEquals("Open", text(card, R.id.shimmer_slide));
    }
}
