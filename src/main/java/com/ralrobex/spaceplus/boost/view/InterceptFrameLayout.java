/*
 * With the flag on, takes every touch away from its children and consumes it itself; with it off,
 * it behaves as a plain FrameLayout.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that swallows every touch while intercepting is on.
 */
public class InterceptFrameLayout extends FrameLayout {

    private boolean intercept;

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here steals the gesture from the children.
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event stops it from going back up to the parent.
        return intercept || super.onTouchEvent(event);
    }
}
