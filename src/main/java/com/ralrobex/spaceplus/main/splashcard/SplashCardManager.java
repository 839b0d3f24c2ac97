/*
 * Builds fresh action chains on every call, so no chain state is kept between calls, and stores
 * one flag, "active", in the private "splash_card" preferences: true until deactivate() writes
 * false. Both chains are nested create() calls whose innermost action is the last fallback.
 */
package com.ralrobex.spaceplus.main.splashcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.main.splashcard.action.AdCardAction;
import com.ralrobex.spaceplus.main.splashcard.action.HomepageCardAction;
import com.ralrobex.spaceplus.main.splashcard.action.SavingChargeAction;
import com.ralrobex.spaceplus.main.splashcard.action.SmartChargingAction;
import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Which card the splash screen and the home page show, and whether the feature hints that go with
 * the splash cards are still active (until the user first opens a feature from the menu).
 */
public class SplashCardManager {

    private static final SplashCardManager instance = new SplashCardManager();

    public static SplashCardManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("splash_card", Context.MODE_PRIVATE);
    }

    public boolean isActive() {
        return prefs().getBoolean("active", true);
    }

    public void deactivate() {
        prefs().edit().putBoolean("active", false).apply();
    }

    /**
     * The action whose card the splash screen shows: smart charging, else saving charge, else the
     * ad card. Null on the first launch and when none is left; the usual card is shown then.
     */
    public SplashCardAction getSplashAction() {
        if (!MainGuideState.getInstance().isLaunched()) {
            return null;
        }
        // Each create wraps the next as its parent; getActiveAction walks from the outermost, so
        // the first action whose checkCondition is false wins.
        return SmartChargingAction.create(SavingChargeAction.create(AdCardAction.create(null))).getActiveAction();
    }

    /** The chain of the home page's recommend cards. */
    public SplashCardAction getHomepageAction() {
        // h002's condition is always false, so this chain always ends at a card; e.g. with the
        // blocker on and the lock switch at 1, h002 is shown.
        return HomepageCardAction.create(HomepageCardAction.create(HomepageCardAction.create(null, "h002"), "h007"), "h001");
    }
}
