/*
 * Tests AdViewTracker's visibility reports by adding a plain View to a real activity's layout for
 * a measured time and then untracking it. setUp takes one BOOST ad and then calls reset() again,
 * so the load's and the take's reports are gone and reports() shows only the tracker's own. The
 * tests check shown and not-shown content, that untracked views are released, and that nothing is
 * reported without a network.
 */
package com.ralrobex.spaceplus.ad.report;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import static com.ralrobex.spaceplus.ad.AdTestSupport.idle;
import static com.ralrobex.spaceplus.ad.AdTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdViewTrackerTest {
    private static final AdKey KEY = AdKey.BOOST_RESULT_AD_KEY_POSITION1;
    private final AdViewTracker tracker = AdViewTracker.getInstance();
    private FrameLayout screen;
    private AdInfo ad;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        AdManager.getInstance().loadForPage(AdKey.TYPE_BOOST);
        idle();
        ad = AdManager.getInstance().getNativeAd(KEY, "3003");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // The second reset also clears the slot's refill, which the take above started.
        AdTestSupport.reset();
    }

    @After
    public void tearDown() {
        AdTestSupport.finish();
    }

    /** Shows the ad view for about the given time, then takes it off the screen. */
    private View show(long millis) throws InterruptedException {
        View adView = new View(screen.getContext());
        // The view is tracked before it is attached. idle() runs the layout and attach work, and
        // Thread.sleep then spends real time, not looper time, on screen before the view is
        // removed and untracked.
        tracker.trackView(adView, ad, "3003", KEY.getKey());
        screen.addView(adView, new FrameLayout.LayoutParams(200, 100));
        idle();
        Thread.sleep(millis);
        screen.removeView(adView);
        tracker.untrackView("3003", KEY.getKey());
        return adView;
    }

    @Test
    public void aViewShownForASecondIsReportedShown() throws InterruptedException {
        // After 1100 ms there is exactly one "1234" report, with content "0,,hawk" and page
        // "3003".
        WeakReference<View> gone = new WeakReference<>(show(1100));
        JSONObject shown = reports("1234").get(0);
        assertEquals("0,,hawk", shown.optString("content"));
        assertEquals("3003", shown.optString("page"));
        assertEquals(1, reports("1234").size());
        // System.gc is only a request, so it is tried up to ten times; a view still held after
        // that means the tracker keeps a strong reference after untrackView.
        for (int i = 0; i < 10 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull("the tracker lets go of an untracked view", gone.get());
    }

    @Test
    public void aViewGoneWithinASecondIsReportedNotShown() throws InterruptedException {
        // A view removed at once gives content "1,,hawk" instead of "0,,hawk".
        show(0);
        assertEquals("1,,hawk", reports("1234").get(0).optString("content"));
    }

    @Test
    public void reportsAreDroppedWithoutNetwork() throws InterruptedException {
        // With no network, the click, the impression and the shown check each send nothing under
        // their actions.
        AdTestSupport.noNetwork();
        tracker.reportClick("3003", KEY);
        tracker.reportImpression(ad, "3003", KEY, true);
        show(0);
        assertTrue(reports("0008").isEmpty());
        assertTrue(reports("00031").isEmpty());
        assertTrue(reports("1234").isEmpty());
    }
}
