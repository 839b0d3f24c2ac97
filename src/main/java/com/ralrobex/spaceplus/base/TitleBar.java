/*
 * Wraps the framework action bar of one activity and looks it up on every call, so it follows
 * whatever bar the window has at that moment.
 */
package com.ralrobex.spaceplus.base;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The title bar of a BaseActivity, over the window's action bar. Each call is dropped when the
 * window has no action bar (a screen without a title).
 */
public class TitleBar {

    private final Activity activity;

    /**
     * Package-private: instances come from BaseActivity.getTitleBar, which creates one per
     * activity on first use.
     */
    TitleBar(Activity activity) {
        this.activity = activity;
    }

    private ActionBar bar() {
        return activity.getActionBar();
    }

    public void setTitle(int resId) {
        if (bar() != null) bar().setTitle(resId);
    }

    public void setBackEnabled(boolean enabled) {
        if (bar() != null) bar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeEnabled(boolean enabled) {
        if (bar() != null) bar().setHomeButtonEnabled(enabled);
    }

    public void setColor(int color) {
        // The colour becomes a solid ColorDrawable background; passing 0 gives a transparent bar.
        if (bar() != null) bar().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Takes a support-library listener but registers a framework listener that forwards each
     * visibility change to it, because the bar here is the framework one.
     */
    public void addOnMenuVisibilityListener(final android.support.v7.app.ActionBar.OnMenuVisibilityListener listener) {
        if (bar() != null) {
            bar().addOnMenuVisibilityListener(new ActionBar.OnMenuVisibilityListener() {
                @Override
                public void onMenuVisibilityChanged(boolean isVisible) {
                    listener.onMenuVisibilityChanged(isVisible);
                }
            });
        }
    }

    public void a(Drawable drawable) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }
}
