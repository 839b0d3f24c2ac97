/*
 * Builds result cards through AdViewInflater.Builder from ads taken out of the JUNK slot. The test
 * covers every position from 0 to 17, checking that each card shows the ad's title and call to
 * action. It then clicks a card's action button and checks that the click reaches the registered
 * callback and sends a report. A builder given no ad returns null.
 */
package com.ralrobex.spaceplus.adver;

import android.view.View;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ralrobex.spaceplus.ad.AdTestSupport.idle;
import static com.ralrobex.spaceplus.ad.AdTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdViewInflaterTest {
    private final List<AdKey> clicks = new ArrayList<>();
    /**
     * Only clicks are recorded, in order, so clicks.get(0) is the first click the ad layer passed
     * on.
     */
    private final AdCallbackManager.AdverCallback callback = new AdCallbackManager.AdverCallback() {
        @Override
        public void onAdClick(AdKey adKey) {
            clicks.add(adKey);
        }

        @Override
        public void onAdLoaded(AdKey adKey) {
        }

        @Override
        public void onAdEvent(AdKey adKey, String from) {
        }
    };

    @Before
    public void setUp() {
        AdTestSupport.reset();
        AdCallbackManager.getInstance().addAdverCallback(callback);
    }

    @After
    public void tearDown() {
        AdTestSupport.finish();
        AdCallbackManager.getInstance().removeAdverCallback(callback);
    }

    /**
     * Takes the native ad, hawk ad and key all from the same AdInfo, so the card and its click
     * reports refer to the slot the ad came from.
     */
    private View build(AdInfo ad, int position) {
        return new AdViewInflater.Builder().withAd(ad.nativeAd).withHawkAd(ad.hawkNativeAd)
                .withKey(ad.adKey).withPosition(position).build();
    }

    @Test
    public void everyPositionGetsACardAndAClickReachesTheAdLayer() {
        // Each position loads the JUNK page and takes a fresh ad, so no card is built twice from
        // the same ad.
        for (int position = 0; position <= 17; position++) {
            AdManager.getInstance().loadForPage(AdKey.TYPE_JUNK);
            idle();
            AdInfo ad = AdManager.getInstance().getNativeAd(AdKey.JUNK_RESULT_AD_KEY_POSITION1, "2004");
            View card = build(ad, position);
            assertEquals(ad.nativeAd.getTitle(), ((TextView) card.findViewById(R.id.title)).getText().toString());
            assertEquals(ad.nativeAd.getCallToAction(), ((TextView) card.findViewById(R.id.action_btn)).getText().toString());
        }

        AdInfo ad = AdManager.getInstance().getNativeAd(AdKey.JUNK_RESULT_AD_KEY_POSITION1, "2004");
        View card = build(ad, 1);
        // performClick returns true only when a click listener is set, so this also checks that
        // the button was wired. The click must reach the callback with the JUNK key and send at
        // least one "0005" report.
        assertTrue(card.findViewById(R.id.action_btn).performClick());
        assertEquals(AdKey.JUNK_RESULT_AD_KEY_POSITION1, clicks.get(0));
        assertFalse(reports("0005").isEmpty());
    }

    @Test
    public void withoutAnAdNothingIsBuilt() {
        // With no ad given, build() returns null, even though a position was set.
        assertEquals(null, new AdViewInflater.Builder().withPosition(6).build());
    }
}
