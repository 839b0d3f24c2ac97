/*
 * One lazily made instance gives access to flags in a private preferences file. Nothing is cached,
 * so release() only drops the instance and the stored flags survive for the next getInstance().
 */
package com.ralrobex.spaceplus.gamebox;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The game boost's feature state: whether its entries are shown and whether its introduction is
 * still to be seen.
 */
public class BoostStateChecker {

    private static BoostStateChecker instance;

    /**
     * Read from the application context on each call, not from the context passed to
     * getInstance().
     */
    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("game_boost_state", Context.MODE_PRIVATE);
    }

    /**
     * The context argument is not used; any context gives the same instance.
     */
    public static synchronized BoostStateChecker getInstance(Context context) {
        if (instance == null) {
            instance = new BoostStateChecker();
        }
        return instance;
    }

    /** The game boost is offered on every device. */
    public boolean isEnabled() {
        return true;
    }

    public boolean shouldShowIntroduction() {
        // True until setIntroductionShown() has run once.
        return !prefs().getBoolean("introduction_shown", false);
    }

    /** The introduction has been seen; it is not opened by itself again. */
    public void setIntroductionShown() {
        prefs().edit().putBoolean("introduction_shown", true).apply();
    }

    public void release() {
        // Locks on the class like getInstance(), so a concurrent getInstance() sees either the old
        // instance or a fresh one.
        synchronized (BoostStateChecker.class) {
            instance = null;
        }
    }
}
