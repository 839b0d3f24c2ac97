/*
 * A presenter, whose type is fixed by T, drives the screen only through these methods.
 */
package com.ralrobex.spaceplus.gamebox;

/**
 * The view side of the game box's screens: what their presenters ask of the screen.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /** Whether the screen can still be updated. */
    boolean isAttached();

    /**
     * Lets presenters that work off the main thread hand UI changes back to the screen.
     */
    void postToUi(Runnable runnable);

    /** The page code the screen reports. */
    String getPageName();

    /** Where the screen was opened from. */
    String getEntry();
}
