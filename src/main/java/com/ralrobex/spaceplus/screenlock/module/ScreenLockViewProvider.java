package com.ralrobex.spaceplus.screenlock.module;

import android.view.View;

import com.ralrobex.spaceplus.provider.AdViewProvider;

/**
 * The screen lock's ad view provider.
 */
public class ScreenLockViewProvider implements AdViewProvider {

    private static final ScreenLockViewProvider instance = new ScreenLockViewProvider();

    public static ScreenLockViewProvider getInstance() {
        return instance;
    }

    @Override
    public void bindView(View view, String key, ViewStateListener listener) {
    }

    @Override
    public boolean isReady() {
        return false;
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
