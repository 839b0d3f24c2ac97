package com.ralrobex.spaceplus.gamebox;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game boost's feature state: whether its entries are shown and whether its introduction is
 * still to be seen.
 */
public class BoostStateChecker {

    private static BoostStateChecker instance;
    private final SharedPreferences prefs;

    private BoostStateChecker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("game_boost_state", Context.MODE_PRIVATE);
    }

    public static synchronized BoostStateChecker getInstance(Context context) {
        if (instance == null) {
            instance = new BoostStateChecker(context);
        }
        return instance;
    }

    /** The game boost is offered on every device. */
    public boolean isEnabled() {
        return true;
    }

    public boolean shouldShowIntroduction() {
        return !prefs.getBoolean("introduction_shown", false);
    }

    public void release() {
        synchronized (BoostStateChecker.class) {
            instance = null;
        }
    }
}
