/*
 * Holds only the nested listener that the options wrapper calls when its keep-unlocked checkbox
 * changes.
 */
package com.ralsadex.applock.module.ui.window;

/**
 * Callbacks of the unlock window's options.
 */
public class UnlockCallback {

    /** The option to keep the app unlocked until the screen goes off. */
    public interface Listener {
        void onOptionChecked();

        void onOptionUnchecked();
    }
}
