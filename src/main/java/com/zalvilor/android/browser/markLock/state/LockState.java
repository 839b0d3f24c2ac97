/*
 * A singleton whose getState always returns null, so every caller sees the no-state case and never
 * true or false.
 */
package com.zalvilor.android.browser.markLock.state;

/**
 * The browser lock's state: null, true or false (LockEvent reports them as pwdType "0", "2" and
 * "1"). No browser lock runs in this app, so there is no state.
 */
public class LockState {

    private static final LockState instance = new LockState();

    public static LockState getInstance() {
        return instance;
    }

    public Boolean getState() {
        return null;
    }
}
