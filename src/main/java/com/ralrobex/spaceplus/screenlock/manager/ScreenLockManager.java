package com.ralrobex.spaceplus.screenlock.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The screen lock's switches: the smart lock screen and the charging screen.
 */
public class ScreenLockManager {

    private static final ScreenLockManager instance = new ScreenLockManager();

    public static ScreenLockManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("screen_lock", Context.MODE_PRIVATE);
    }

    public boolean isLockEnabled() {
        return prefs().getBoolean("lock_enabled", false);
    }

    public boolean isChargeEnabled() {
        return prefs().getBoolean("charge_enabled", false);
    }

    /** 1 when the charging screen (smart charging) is on, 0 when it is off. */
    public int getSwitchState() {
        return isChargeEnabled() ? 1 : 0;
    }
}
