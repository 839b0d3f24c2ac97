/*
 * Keeps a singleton listener list, fed by whoever calls onSystemDialogClosed with the close
 * reason. Only the home key reason reaches listeners; every other reason, including recent apps,
 * is ignored.
 */
package com.ralrobex.spaceplus.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the background through the home key.
 */
public class AppStateMonitor {

    /** The "reason" extras of ACTION_CLOSE_SYSTEM_DIALOGS. */
    public static final String REASON_HOME_KEY = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";

    public interface AppStateListener {
        void onEnterBackground();
    }

    private static final AppStateMonitor instance = new AppStateMonitor();
    /**
     * CopyOnWriteArrayList loops over a snapshot, so a listener may unregister itself inside
     * onEnterBackground without breaking the loop.
     */
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public void register(AppStateListener listener) {
        // Registering the same listener twice keeps one entry, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(AppStateListener listener) {
        listeners.remove(listener);
    }

    public void onSystemDialogClosed(String reason) {
        if (REASON_HOME_KEY.equals(reason)) {
            for (AppStateListener listener : listeners) {
                listener.onEnterBackground();
            }
        }
    }
}
