/*
 * A message-list row that remembers whether any touch event has been routed into it since the flag
 * was last cleared, so ScreenLockMsgRecyclerView can tell whether a gesture has reached a row.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScreenLockMsgItemView extends RelativeLayout {
    private boolean touched = false;
    public ScreenLockMsgItemView(Context context) {
        super(context);
    }

    public ScreenLockMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockMsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is set here as well as in the intercept and touch handlers because
        // dispatchTouchEvent sees every event delivered to the row, even one a child view
        // consumes.
        touched = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touched = true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touched = true;
        return super.onTouchEvent(ev);
    }

    public boolean isTouched(){
        return touched;
    }

    /**
     * ScreenLockMsgRecyclerView clears this on ACTION_UP or ACTION_CANCEL, so every new gesture
     * has to touch the row again.
     */
    public void setTouch(boolean touch){
        this.touched = touch;
    }
}
