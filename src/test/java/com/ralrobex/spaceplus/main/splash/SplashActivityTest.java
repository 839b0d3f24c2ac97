/*
 * Covers the splash flows by driving its timers with idleFor on the main looper. The flows are:
 * the first launch with the agreement, a smart charging feature card, an ad card, and the fallback
 * card when both are used up. Each later test calls markLaunched to skip the first-launch path.
 * Each test then checks that MainActivity starts exactly once, at the right moment. setUp parses
 * the feature config, and tearDown closes AdTestSupport after every test.
 */
package com.ralrobex.spaceplus.main.splash;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.base.core.CommonManager;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.main.splashcard.SplashCardCounter;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        FeatureSwitch.parseConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AdTestSupport.finish();
    }

    /**
     * Pops the next recorded start and returns its class name, or null when nothing was started.
     */
    private static String next(ShadowActivity splash) {
        Intent intent = splash.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsAgreementThenHome() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity splash = shadowOf(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_app_splash_agree_layout).getVisibility());
        assertTrue(CommonManager.getInstance().getFirstLaunchTime() > 0);

        // The agreement link opens PrivacyActivity, and the splash stays open.
        activity.findViewById(R.id.text_guide_agree).performClick();
        assertEquals(PrivacyActivity.class.getName(), next(splash));
        assertFalse(activity.isFinishing());

        // The first launch has no auto-advance: even after 5 s, only the start button moves on and
        // finishes the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("the first launch waits for the start button", next(splash));
        activity.findViewById(R.id.start_button).performClick();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartChargingCardTurnsItOnThenGoesHomeOnce() {
        MainGuideState.getInstance().markLaunched();
        // Saved and then parsed before the activity is built, so the smart charging card can be
        // chosen.
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).saveGrayConfig("{\"lockscreen\":1}");
        FeatureSwitch.parseConfig(RuntimeEnvironment.getApplication());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity splash = shadowOf(activity);
        assertEquals(activity.getString(R.string.main_splash_newfeature_smartcharging_title),
                ((TextView) activity.findViewById(R.id.feature_name)).getText().toString());
        assertEquals(1, SplashCardCounter.getInstance().getSmartChargingCount());
        assertEquals(1, SplashCardCounter.getInstance().getTotalShownCount());

        // Tapping at 3 s turns the switch on and relabels the button. Nothing starts by 4.5 s, so
        // the 4 s auto-advance is cancelled. Home starts by 5.1 s with splash_card_name s004, and
        // 5 more seconds bring no second start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.splash_newfeature_use).performClick();
        assertEquals(1, ScreenLockManager.getInstance().getSwitchState());
        assertEquals(activity.getString(R.string.main_recommend_smart_charging_open),
                ((TextView) activity.findViewById(R.id.splash_newfeature_use)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull("the tap ends the 4 s auto-advance", next(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent home = splash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("s004", home.getStringExtra("splash_card_name"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(splash));
    }

    @Test
    public void theAdCardShowsAnAdBorrowedFromThePublicPoolThenGoesHomeOnce() {
        // Resets the ads and re-runs the application's onCreate. The position-one cache is then
        // empty, so the card must take its ad from elsewhere.
        AdTestSupport.reset();
        RuntimeEnvironment.getApplication().onCreate();
        AdTestSupport.idle();
        assertEquals(0, AdManager.getInstance().getCachedCount(AdKey.SPLASH_RESULT_AD_KEY_POSITION1));
        MainGuideState.getInstance().markLaunched();
        // Sets the saving charge count to its maximum, so that card is used up.
        SplashCardCounter.getInstance().setSavingChargeCount(SplashCardCounter.getInstance().getSavingChargeMaxCount());

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_advertisement_ad)).getChildCount());
        assertEquals(1, SplashCardCounter.getInstance().getAdCardCount());
        assertEquals(1, SplashCardCounter.getInstance().getTotalShownCount());

        // Home must not start by 2.5 s, must start by 3.1 s, and must not start again within 5
        // more seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(next(shadowOf(activity)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), next(shadowOf(activity)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(shadowOf(activity)));
    }

    @Test
    public void usedUpCardsAndNoAdFallBackToUsualCardThatClosesByItself() {
        // Resets ads without re-running onCreate, so no ad is loaded and the ad container is never
        // added.
        AdTestSupport.reset();
        MainGuideState.getInstance().markLaunched();
        SplashCardCounter.getInstance().setSavingChargeCount(SplashCardCounter.getInstance().getSavingChargeMaxCount());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.main_app_splash_agree_layout).getVisibility());
        assertNull(activity.findViewById(R.id.splash_advertisement_ad));

        // This card moves on by itself within 1.1 s, starting home and finishing the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), next(shadowOf(activity)));
        assertTrue(activity.isFinishing());
    }
}
