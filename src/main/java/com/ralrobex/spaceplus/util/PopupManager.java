/*
 * Tracks shown popups in a weakly keyed set, so a popup that nothing else references drops out
 * without being dismissed.
 */
package com.ralrobex.spaceplus.util;

import android.widget.PopupWindow;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Dismisses the app's open popups when the user leaves the app.
 */
public class PopupManager {

    private static final PopupManager instance = new PopupManager();
    private final Set<PopupWindow> popups = Collections.newSetFromMap(new WeakHashMap<PopupWindow, Boolean>());

    public static PopupManager getInstance() {
        return instance;
    }

    /** Keeps a shown popup until dismissAll(); it is held weakly. */
    public synchronized void add(PopupWindow popup) {
        popups.add(popup);
    }

    public synchronized void dismissAll() {
        // Every popup is dismissed before the set is cleared, so each one is dismissed once per
        // call, and later add calls start from an empty set.
        for (PopupWindow popup : popups) {
            popup.dismiss();
        }
        popups.clear();
    }
}
