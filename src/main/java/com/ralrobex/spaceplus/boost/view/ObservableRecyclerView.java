/*
 * Forwards each scroll step to ObservableScrollViewCallbacks with the current offset and two
 * gesture flags. At finger down and up it reports the motion, with a scroll direction taken from
 * the sign of the last step. onTouchEvent sets the flags on ACTION_DOWN and onScrolled clears
 * firstScroll after the first step, so the callback sees firstScroll true only for the first
 * scroll after a touch. Callbacks must be set before touching, or the flags are not tracked at
 * all.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;

/**
 * A list that reports its vertical scroll position and the finger's down and up to callbacks.
 */
public class ObservableRecyclerView extends RecyclerView {

    private ObservableScrollViewCallbacks callbacks;
    /**
     * True from ACTION_DOWN until the first onScrolled after it.
     */
    private boolean firstScroll;
    private boolean dragging;
    /**
     * Last vertical step in pixels; positive means the content moved toward its end. It is kept
     * across gestures.
     */
    private int lastDy;

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Pixels scrolled from the top. */
    public int getCurrentScrollY() {
        return computeVerticalScrollOffset();
    }

    public int getScollYDistance() {
        return getCurrentScrollY();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        lastDy = dy;
        if (callbacks != null) {
            callbacks.onScrollChanged(getCurrentScrollY(), firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (callbacks != null) {
            // Flags change only while callbacks are set; without them the touch goes straight to
            // super.
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = true;
                    dragging = true;
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // E.g. a last step of dy = 12 reports UP, -12 reports DOWN and 0 reports STOP.
                    callbacks.onUpOrCancelMotionEvent(lastDy > 0 ? ScrollState.UP : lastDy < 0 ? ScrollState.DOWN : ScrollState.STOP);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }
}
