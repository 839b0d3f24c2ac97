/*
 * Checks that the app lock's AdManager shows its ad only when the cloud gray config allows it, and
 * that the ad container sizes its child to the box it is given. setUp enables
 * "appLock_advertisement" in the stored gray config and reparses FeatureSwitch. tearDown destroys
 * the manager and restores the config. runCloudAnswer waits for the background worker's posted
 * main-thread task and runs it. AdTestSupport resets and finishes shared ad state around each test
 * and idles ad loading.
 */
package com.ralsadex.applock.module.ad;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.store.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager manager = AdManager.getInstance();
    /**
     * One container per test, whose visibility and child count show whether the ad was placed.
     */
    private final FrameLayout container = new FrameLayout(SpaceApplication.getContext());

    @Before
    public void setUp() {
        AdTestSupport.reset();
        ConfigStore.getInstance(SpaceApplication.getAppContext()).saveGrayConfig("{\"appLock_advertisement\":1}");
        // FeatureSwitch reads only the parsed config, so it must be reparsed after every save.
        FeatureSwitch.parseConfig(SpaceApplication.getAppContext());
    }

    @After
    public void tearDown() {
        manager.destroy();
        AdTestSupport.finish();
        // Restoring and reparsing keeps the switch from leaking into later tests.
        ConfigStore.getInstance(SpaceApplication.getAppContext()).saveGrayConfig("");
        FeatureSwitch.parseConfig(SpaceApplication.getAppContext());
    }

    /** Runs the main-thread task the cloud-control worker posts, once it is there. */
    private void runCloudAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 5 ms for up to 5 s until the main looper has a queued task, then runs just
        // that one task.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void theLockWindowShowsTheAdOnceItHasLoaded() throws InterruptedException {
        // Availability is always true here, so the cloud switch alone decides whether the ad
        // appears.
        manager.withAvailability(new AdManager.AdAvailability() {
            @Override
            public boolean isAvailable() {
                return true;
            }
        }).load(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1, 12, container);
        runCloudAnswer();
        // The cloud answer alone does not show the container. It stays GONE until the ad itself
        // has loaded.
        assertEquals(View.GONE, container.getVisibility());

        // Another page's failed load does not end the wait for the app lock's ad.
        AdCallbackManager.getInstance().onAdEvent(AdKey.BOOST_RESULT_AD_KEY_POSITION1, "3");
        // Idling completes the app lock's load, which makes the container visible with the ad as
        // its only child.
        AdTestSupport.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void noAdIsShownWhenTheCloudTurnsItOff() throws InterruptedException {
        // Clearing the gray config before loading turns the app lock's ad switch off.
        ConfigStore.getInstance(SpaceApplication.getAppContext()).saveGrayConfig("");
        FeatureSwitch.parseConfig(SpaceApplication.getAppContext());
        manager.withAvailability(new AdManager.AdAvailability() {
            @Override
            public boolean isAvailable() {
                return true;
            }
        }).load(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1, 1, container);
        runCloudAnswer();
        AdTestSupport.idle();
        assertEquals(View.GONE, container.getVisibility());
        // No child is added at all, not just hidden.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theAdFillsTheWindowsRatioBoxExactly() {
        // The window's box on a 320 px screen: 280 wide and (int) (280 / 1.9) high.
        AdverConstainer box = new AdverConstainer(SpaceApplication.getContext());
        View ad = new View(SpaceApplication.getContext());
        box.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        // 280 / 1.9 is about 147.37, truncated to 147. Both specs are EXACTLY, and the ad's params
        // are -1 (MATCH_PARENT), so the ad must take the box's full measured size.
        box.measure(View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(147, View.MeasureSpec.EXACTLY));
        assertEquals(box.getMeasuredWidth(), ad.getMeasuredWidth());
        assertEquals(box.getMeasuredHeight(), ad.getMeasuredHeight());
    }
}
