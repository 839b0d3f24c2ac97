/*
 * A finished flag pairs show with finish. The first show after a finish builds a new FrameLayout
 * root, lets the subclass fill it in onCreate through setContentView, and adds it to the window
 * manager as a full-screen overlay; every show then calls onStart. finish flips the flag, calls
 * onStop and removes the root, so a later show starts over with fresh views. The root intercepts
 * the back key, so onBackPressed runs once per press.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * A window shown over other apps that runs like an activity. The host calls show(): after a
 * finish the window is created anew (onCreate, then it is added to the screen), and each show
 * starts it (onStart) with the host's data. finish() takes it off the screen; the back key calls
 * onBackPressed(), which leaves for the home screen.
 */
public abstract class XWindowImpl {

    protected Handler mHandler;

    private final Context context;

    private FrameLayout rootView;

    /**
     * Starts true, so the first show creates the window.
     */
    private boolean finished = true;

    /** handler: the Handler for the window's delayed work (the main looper's when none); config is unused. */
    protected XWindowImpl(Context context, Object handler, Object config) {
        this.context = context;
        // Any other object, null included, falls back to a Handler on the main looper.
        mHandler = handler instanceof Handler ? (Handler) handler : new Handler(Looper.getMainLooper());
    }

    public void show(Bundle data) {
        if (finished) {
            finished = false;
            rootView = new FrameLayout(context) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Keys other than back are dispatched as usual.
                    if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        return super.dispatchKeyEvent(event);
                    }
                    // Acts on the release but consumes both press and release, so back never
                    // reaches the app below and fires once per press.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
            };
            // onCreate runs before addView, so setContentView and findViewById already work on the
            // new root before it is on screen.
            onCreate(null);
            getWindowManager().addView(rootView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    // Apps may only add overlays of this type from Android 8.0 on.
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT));
        }
        // Runs on every show, also when the window is already up, so a shown window simply gets
        // the new data.
        onStart(data);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public synchronized void onStart(Bundle data) {
    }

    protected void onStop() {
    }

    public void finish() {
        // A second finish does nothing, so removeView runs once for each added root.
        if (finished) {
            return;
        }
        finished = true;
        onStop();
        getWindowManager().removeView(rootView);
    }

    public boolean isFinish() {
        return finished;
    }

    /**
     * Starts the home screen through ActivityLauncher, then closes this window.
     */
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ActivityLauncher.startActivity(context, home);
        finish();
    }

    /** Whether the window moves its top views below the status bar, which the window covers. */
    public boolean setRootViewStatusBarPadding() {
        return false;
    }

    /**
     * Replaces whatever the root held. It needs the root that show creates, so call it from
     * onCreate or later.
     */
    public void setContentView(int layoutId) {
        rootView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, rootView, true);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
