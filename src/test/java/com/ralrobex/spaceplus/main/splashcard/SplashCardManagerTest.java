/*
 * Checks how the splash card manager picks a card, by reading the card number of the action it
 * returns. Each test starts with the lock-screen gray switch on and the main guide marked
 * launched. card() asks the manager afresh on each call, so every assertion sees the preferences
 * and counter values of that moment. The tests move a card to its limit by writing its count on
 * the counter singleton directly, and they read the counts back after a show.
 */
package com.ralrobex.spaceplus.main.splashcard;

import android.content.Context;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplashCardManagerTest {

    private final SplashCardManager manager = SplashCardManager.getInstance();
    private final SplashCardCounter counter = SplashCardCounter.getInstance();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.getInstance(context).saveGrayConfig("{\"lockscreen\":1}");
        FeatureSwitch.parseConfig(context);
        MainGuideState.getInstance().markLaunched();
    }

    /**
     * Returns null when the manager has no action, and the tests treat that as no card being left.
     */
    private String card() {
        SplashCardAction action = manager.getSplashAction();
        return action == null ? null : action.getModel().mCardNumber;
    }

    @Test
    public void chainPicksTheFirstCardLeft() {
        // With charge_enabled unset in the screen_lock preferences the pick is s004. The commit
        // just below turns it on, and the pick moves to s001.
        assertEquals("s004", card());
        RuntimeEnvironment.getApplication().getSharedPreferences("screen_lock", Context.MODE_PRIVATE)
                .edit().putBoolean("charge_enabled", true).commit();
        assertEquals("smart charging already on", "s001", card());

        // A new action is fetched here, so its model is the s001 card the previous assertion saw.
        SplashCardAction saving = manager.getSplashAction();
        // Showing s001 counts against the saving count only. The two assertions below pin 1 and 0.
        saving.onShown(saving.getModel());
        assertEquals(1, counter.getSavingChargeCount());
        assertEquals(0, counter.getSmartChargingCount());

        // With the saving count at its maximum and no ad loaded, no card is left and the manager
        // returns null.
        counter.setSavingChargeCount(counter.getSavingChargeMaxCount());
        assertNull("all used up and no ad loaded", card());
    }

    @Test
    public void smartChargingNeedsTheLockscreenSwitchAndRoomInItsCount() {
        // The smart count is at its limit here, and the pick is still s001.
        counter.setSmartChargingCount(counter.getSmartChargingMaxCount());
        assertEquals("s001", card());

        counter.setSmartChargingCount(0);
        // Clearing the gray config and parsing it again turns the lock-screen switch off. With the
        // smart count back at 0 the pick is still s001.
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).saveGrayConfig("{}");
        FeatureSwitch.parseConfig(RuntimeEnvironment.getApplication());
        assertEquals("s001", card());
    }
}
