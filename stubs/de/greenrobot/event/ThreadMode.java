/*
 * Stand-in for EventBus's thread modes (the served de.greenrobot EventBus jar lacks the API the
 * code calls).
 */
package de.greenrobot.event;

public enum ThreadMode {
    PostThread, MainThread
}
