package com.zalvilor.android.browser.markLock.state;

/**
 * The browser lock's state as the lock sets it: null, true or false (LockEvent reports them as
 * pwdType "0", "2" and "1").
 */
public class LockState {

    private static final LockState instance = new LockState();
    private Boolean state;

    public static LockState getInstance() {
        return instance;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
