/*
 * Handles the module call that switches the screen lock on. Code 1 records the source page, turns
 * on both the lock and charging screens in ScreenLockManager, then starts ScreenLockService. When
 * accessibility is off, the user is sent to its settings and the service starts without showing
 * the window; otherwise the window is shown at once.
 */
package com.ralrobex.spaceplus.screenlock.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.service.ScreenLockService;
import com.ralrobex.spaceplus.util.ActivityLauncher;

import space.core.device.state.AccessibilityState;

/**
 * The ScreenLock module as other parts reach it through DelegateProvider.
 */
public class ScreenLockModule extends ModuleDelegate {

    /** Code 1, params {context, source page}: turns the lock and charging screens on and shows the lock. */
    @Override
    public void invoke(int code, Bundle args, Object callback, Object... params) {
        // Every other code is ignored, and params is read only after this check, so other codes
        // need no params.
        if (code != 1) {
            return;
        }
        Context context = (Context) params[0];
        ScreenLockManager manager = ScreenLockManager.getInstance();
        manager.setPageSource(String.valueOf(params[1]));
        manager.setLockEnabled(true, null);
        manager.setChargeEnabled(true, null);
        // The window closes the screen lock while accessibility is off, so the user is sent to turn it on.
        if (!AccessibilityState.isEnabled()) {
            ActivityLauncher.startActivity(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            // The service still starts, with showNow false, so the window appears on the next
            // screen-off instead of now.
            ScreenLockService.start(context, false);
            return;
        }
        ScreenLockService.start(context, true);
    }
}
