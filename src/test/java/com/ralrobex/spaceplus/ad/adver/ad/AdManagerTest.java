/*
 * Exercises AdManager's slot pools through the public calls that pages make: loading for a page
 * type, taking native and interstitial ads, borrowing from shared public pools, and sweeping
 * expired ads. Each test starts from reset(), so pools are empty, loads fill and the local hour is
 * 12. Results are read three ways: from pool counts, from the strings the registered callbacks
 * append to events, and from reports() filtered by action. Looper time is advanced with idleFor to
 * age cached ads, and setNoFill and noNetwork are used to make loads fail.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.os.Looper;
import android.os.Message;

import com.ralrobex.spaceplus.ad.adver.AdverEvent;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.provider.AdProviderRegistry;
import com.zalvilor.android.adsdk.ads.HKNativeAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ralrobex.spaceplus.ad.AdTestSupport.drain;
import static com.ralrobex.spaceplus.ad.AdTestSupport.idle;
import static com.ralrobex.spaceplus.ad.AdTestSupport.noNetwork;
import static com.ralrobex.spaceplus.ad.AdTestSupport.reports;
import static com.ralrobex.spaceplus.ad.AdTestSupport.setLocalHour;
import static com.ralrobex.spaceplus.ad.adver.ad.AdKey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * This is the shared singleton, so its state carries across tests; only the reset in setUp
     * makes each test start empty.
     */
    private final AdManager manager = AdManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final AdCallbackManager.AdverCallback callback = new AdCallbackManager.AdverCallback() {
        @Override
        public void onAdClick(AdKey adKey) {
            events.add("click " + adKey.name());
        }

        @Override
        public void onAdLoaded(AdKey adKey) {
            events.add("loaded " + adKey.name());
        }

        @Override
        public void onAdEvent(AdKey adKey, String from) {
            events.add("event " + adKey.name() + " " + from);
        }
    };
    /**
     * Records the interstitial life cycle as strings, so a test can check that loaded, shown and
     * closed were all reported for a slot.
     */
    private final AdCallbackManager.InterstitialAdCallback interstitialCallback = new AdCallbackManager.InterstitialAdCallback() {
        @Override
        public void onInterstitialLoaded(AdKey adKey) {
            events.add("interstitial loaded " + adKey.name());
        }

        @Override
        public void onInterstitialShown(AdKey adKey) {
            events.add("interstitial shown " + adKey.name());
        }

        @Override
        public void onInterstitialClosed(AdKey adKey) {
            events.add("interstitial closed " + adKey.name());
        }
    };

    @Before
    public void setUp() {
        // Callbacks are added only after reset(), so events fired during reset's idle never reach
        // the events list.
        com.ralrobex.spaceplus.ad.AdTestSupport.reset();
        AdCallbackManager.getInstance().addAdverCallback(callback);
        AdCallbackManager.getInstance().addInterstitialCallback(interstitialCallback);
    }

    @After
    public void tearDown() {
        com.ralrobex.spaceplus.ad.AdTestSupport.finish();
        AdCallbackManager.getInstance().removeAdverCallback(callback);
        AdCallbackManager.getInstance().removeInterstitialCallback(interstitialCallback);
    }

    private int count(AdKey key) {
        return manager.getCachedCount(key);
    }

    @Test
    public void slotRegistryMapsPagesToSlots() {
        // The second argument picks the position: position 2 of the boost page is the SECOND slot.
        // An unknown type gives null, and fromKeyValue maps a slot's getKey back to the same
        // constant.
        assertSame(BOOST_RESULT_AD_KEY_POSITION1, getAdKeyByType(TYPE_BOOST, 1));
        assertSame(SECOND_RESULT_AD_KEY_POSITION1, getAdKeyByType(TYPE_BOOST, 2));
        assertNull(getAdKeyByType(99, 1));
        assertSame(JUNK_RESULT_AD_KEY_POSITION1, fromKeyValue(JUNK_RESULT_AD_KEY_POSITION1.getKey()));
    }

    @Test
    public void moduleLoadFillsItsSlotAndItsPublicPool() {
        // One load per page fills BOOST and SCREEN to 2 each and their shared pool PUBLIC_SPACE to
        // 2, while APPPUB receives 1. The first "0001" report has content starting "0," and
        // carries the slot's ad id as its order.
        manager.loadForPage(TYPE_BOOST);
        manager.loadForPage(TYPE_SCREEN);
        idle();
        assertEquals(2, count(BOOST_RESULT_AD_KEY_POSITION1));
        assertEquals(2, count(PUBLIC_SPACE_RESULT_AD_KEY_POSITION1));
        assertEquals(2, count(SCREEN_RESULT_AD_KEY_POSITION1));
        assertEquals(1, count(APPPUB_RESULT_AD_KEY_POSITION1));
        assertTrue(events.contains("loaded BOOST_RESULT_AD_KEY_POSITION1"));
        JSONObject load = reports("0001").get(0);
        assertTrue(load.optString("content").startsWith("0,"));
        assertEquals(AdverEvent.getAdIdByKey(BOOST_RESULT_AD_KEY_POSITION1), load.optString("order"));
    }

    @Test
    public void poolsAreRefilledOnlyBetweenNineAndTen() {
        // At hour 23 a load brings BOOST to only 1 ad. A second load at hour 9 then tops the same
        // slot up to 2.
        setLocalHour(23);
        manager.loadForPage(TYPE_BOOST);
        idle();
        assertEquals(1, count(BOOST_RESULT_AD_KEY_POSITION1));

        setLocalHour(9);
        manager.loadForPage(TYPE_BOOST);
        idle();
        assertEquals(2, count(BOOST_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void fullPoolRefusesALoadUntilItsHeadAdHasExpired() {
        manager.loadForPage(TYPE_BOOST);
        idle();
        // events is cleared so that only the second load's callbacks are checked; with the pool
        // already at 2, that load reports no loaded event.
        events.clear();
        manager.loadForPage(TYPE_BOOST);
        idle();
        assertFalse(events.contains("loaded BOOST_RESULT_AD_KEY_POSITION1"));

        // Fifty-five minutes of looper time ages the head ad enough for the next load to be
        // accepted. The count is still 2 afterwards, so the aged ad gave up its place rather than
        // adding to the pool.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(55));
        manager.loadForPage(TYPE_BOOST);
        idle();
        assertTrue(events.contains("loaded BOOST_RESULT_AD_KEY_POSITION1"));
        assertEquals(2, count(BOOST_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void takesRefillTheSlotUntilThePreloadTimesAreUsed() {
        manager.loadForPage(TYPE_BOOST);
        idle();
        // The take sends a "00014" report that carries the page passed in, "3003". After idle()
        // the slot is back at 2, which shows the first take started a refill.
        AdInfo ad = manager.getNativeAd(BOOST_RESULT_AD_KEY_POSITION1, "3003");
        assertSame(BOOST_RESULT_AD_KEY_POSITION1, ad.adKey);
        assertEquals("3003", reports("00014").get(0).optString("page"));
        idle();
        assertEquals(2, count(BOOST_RESULT_AD_KEY_POSITION1));

        // BOOST preloads twice by default: the second take is not refilled.
        manager.getNativeAd(BOOST_RESULT_AD_KEY_POSITION1, "3003");
        idle();
        assertEquals(1, count(BOOST_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void anEmptySlotBorrowsFromItsPublicPool() {
        manager.loadForPage(TYPE_SCREEN);
        manager.loadForPage(TYPE_CPU);
        idle();
        // Both slots are emptied, so the takes below can only be served by borrowing.
        drain(CPU_RESULT_AD_KEY_POSITION1, SCREEN_RESULT_AD_KEY_POSITION1);
        assertTrue(AdProviderRegistry.getProvider().isEnabled());

        // The borrowed ad keeps the public pool as adKey and records the slot that asked for it as
        // extraKey, and the "00021" report has content "0,,". A SCREEN take borrows from APPPUB
        // instead. After idle() PUBLIC_SPACE is back at 2, so a borrow refills the pool it came
        // from.
        AdInfo borrowed = manager.getNativeAd(CPU_RESULT_AD_KEY_POSITION1, "8004");
        assertSame(PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, borrowed.adKey);
        assertSame(CPU_RESULT_AD_KEY_POSITION1, borrowed.extraKey);
        assertEquals("0,,", reports("00021").get(0).optString("content"));
        assertTrue(AdDisplayChecker.isAdAvailable(APPLOCK_RESULT_AD_KEY_POSITION1));
        assertSame(APPPUB_RESULT_AD_KEY_POSITION1, manager.getNativeAd(SCREEN_RESULT_AD_KEY_POSITION1, "a007").adKey);
        idle();
        assertEquals(2, count(PUBLIC_SPACE_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void interstitialIsLoadedTakenShownAndClosed() {
        // A single request fills the interstitial slot and its public pool PUBINTERSTITIAL with 1
        // ad each.
        manager.requestAdNow(INTERSTITIAL_RESULT_AD_KEY_POSITION1);
        idle();
        assertEquals(1, count(INTERSTITIAL_RESULT_AD_KEY_POSITION1));
        assertEquals(1, count(PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1));
        assertTrue(events.contains("interstitial loaded INTERSTITIAL_RESULT_AD_KEY_POSITION1"));

        AdInfo ad = manager.getInterstitialAd(INTERSTITIAL_RESULT_AD_KEY_POSITION1, "3002");
        // showInterstitial returns true, and within one idle both the shown and the closed
        // callbacks arrive. A "0008" report with the page and an "00031" report with content
        // "0,,interstitial" are sent as well.
        assertTrue(ad.showInterstitial("3002"));
        idle();
        assertTrue(events.contains("interstitial shown INTERSTITIAL_RESULT_AD_KEY_POSITION1"));
        assertTrue(events.contains("interstitial closed INTERSTITIAL_RESULT_AD_KEY_POSITION1"));
        assertEquals("3002", reports("0008").get(0).optString("page"));
        assertEquals("0,,interstitial", reports("00031").get(0).optString("content"));

        // JUNKINTERSTITIAL was never loaded, so this take is served from PUBINTERSTITIAL.
        AdInfo borrowed = manager.getInterstitialAd(JUNKINTERSTITIAL_RESULT_AD_KEY_POSITION1, "2003");
        assertSame(PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1, borrowed.adKey);
    }

    @Test
    public void aFailedLoadReachesTheListenersAndFreesTheQueue() {
        // With setNoFill(3) the load fails: the slot stays at 0, the listeners get from "3", and
        // the "0001" report content ends ",3". The next load, with fill restored, reaches 2, so
        // the failed request did not keep its place in the dispatcher queue.
        HKNativeAd.setNoFill(3);
        manager.loadForPage(TYPE_BOOST);
        idle();
        assertEquals(0, count(BOOST_RESULT_AD_KEY_POSITION1));
        assertTrue(events.contains("event BOOST_RESULT_AD_KEY_POSITION1 3"));
        assertTrue(reports("0001").get(0).optString("content").endsWith(",3"));

        HKNativeAd.setNoFill(0);
        manager.loadForPage(TYPE_BOOST);
        idle();
        assertEquals(2, count(BOOST_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void withoutNetworkOnlyTheSavePowerSlotLoads() {
        // Without a network the BOOST load leaves its slot empty, while the SAVEPOWER slot still
        // gets one ad.
        noNetwork();
        manager.loadForPage(TYPE_BOOST);
        manager.loadForPage(TYPE_SAVE_POWER);
        idle();
        assertEquals(0, count(BOOST_RESULT_AD_KEY_POSITION1));
        assertEquals(1, count(SAVEPOWER_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void expirySweepReplacesExpiredFeaturedAds() {
        manager.loadForPage(TYPE_SCREEN);
        idle();
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(55));

        // A message with what = 1 is handed straight to a new ExpiryHandler, so the sweep runs at
        // once instead of waiting for a scheduled one. After 55 minutes the SCREEN ads have aged,
        // and the sweep reloads the slot back to 2.
        Message sweep = Message.obtain();
        sweep.what = 1;
        new AdManager.ExpiryHandler(Looper.getMainLooper(), manager).handleMessage(sweep);
        idle();
        assertTrue(events.contains("loaded SCREEN_RESULT_AD_KEY_POSITION1"));
        assertEquals(2, count(SCREEN_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void listenersAreHeldOnceAndCanLeave() {
        // The callback was already added in setUp, so this second add must not register it twice:
        // one click gives one event, and after removal a click gives none.
        AdCallbackManager.getInstance().addAdverCallback(callback);
        AdCallbackManager.getInstance().onAdClick(BOOST_RESULT_AD_KEY_POSITION1);
        assertEquals(1, events.size());
        AdCallbackManager.getInstance().removeAdverCallback(callback);
        AdCallbackManager.getInstance().onAdClick(BOOST_RESULT_AD_KEY_POSITION1);
        assertEquals(1, events.size());
    }
}
