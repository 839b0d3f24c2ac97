/*
 * A single shared provider. When a card binds a view, it records the card's page as the source,
 * turns the charging screen on and starts ScreenLockService without showing the window. Readiness
 * follows ScreenLockManager's charging flag, and the provider never reports cached or expired
 * content.
 */
package com.ralrobex.spaceplus.screenlock.module;

import android.view.View;

import com.ralrobex.spaceplus.provider.AdViewProvider;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.service.ScreenLockService;

/**
 * The screen lock's ad view provider: the smart-charging cards bind their view to it to turn the
 * charging screen on.
 */
public class ScreenLockViewProvider implements AdViewProvider {

    private static final ScreenLockViewProvider instance = new ScreenLockViewProvider();

    public static ScreenLockViewProvider getInstance() {
        return instance;
    }

    /** key is the card's page; the listener hears true once the charging screen is on. */
    @Override
    public void bindView(View view, String key, ViewStateListener listener) {
        ScreenLockManager.getInstance().setPageSource(key);
        ScreenLockManager.getInstance().setChargeEnabled(true, null);
        // The view supplies only the context; the view itself is not changed.
        ScreenLockService.start(view.getContext(), false);
        // The listener is told true before this method returns, without waiting for the service to
        // run.
        listener.onVisibilityChanged(true);
    }

    @Override
    public boolean isReady() {
        return ScreenLockManager.getInstance().isChargeEnabled();
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
