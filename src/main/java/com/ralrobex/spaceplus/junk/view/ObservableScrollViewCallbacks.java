/*
 * A scrolling view reports touches and scroll offsets through these calls, and asks how far a
 * header shifts them.
 */
package com.ralrobex.spaceplus.junk.view;

/**
 * Scroll events of an observable scrolling view.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * scrollY is the current vertical offset. firstScroll marks the first event of a gesture, and
     * dragging is true while a finger is down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);

    /** Extra offset of a header above the content, in pixels. */
    int computeExtraHeadOffsetsY();
}
