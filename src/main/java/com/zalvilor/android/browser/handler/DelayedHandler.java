/*
 * Lazily created singleton wrapping one Handler that runs runnables after a delay in milliseconds.
 */
package com.zalvilor.android.browser.handler;

import android.os.Handler;

/**
 * 延时handler
 */
public class DelayedHandler {

    /**
     * The Handler is built on first use with no Looper argument, so it binds to the calling
     * thread's Looper and needs a thread that has one.
     */
    public void postDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(runnable, delay);
    }

    public static DelayedHandler instance = null;

    public static DelayedHandler getInstance() {
        if (instance == null) {
            instance = new DelayedHandler();
        }

        return instance;
    }

    private Handler handler;

}
