/*
 * A RecyclerView that runs its own touch handling, and so its scrolling, only while one of its
 * ScreenLockMsgItemView rows is flagged as touched. Each event is checked against the rows' flags.
 * The first flagged row lets the event through to RecyclerView and has its flag cleared when the
 * gesture ends. Without a flagged row, the event is reported as unhandled.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScreenLockMsgRecyclerView extends RecyclerView {
    public ScreenLockMsgRecyclerView(Context context) {
        super(context);
    }

    public ScreenLockMsgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockMsgRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean isTouch = false;
        // With no children, nothing is handled and false is returned.
        if(getChildCount() > 0){
            int touchAction;
            // The raw action is not masked. Only a plain ACTION_UP or ACTION_CANCEL maps to 1;
            // every other action, pointer actions included, maps to 0.
            switch (e.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchAction = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchAction = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchAction = 1;
                    break;
                default:
                    touchAction = 0;
            }
            for(int i=0;i<getChildCount(); i++){
                View view = getChildAt(i);
                // Children of other types are skipped and cannot enable handling.
                if(view != null && view instanceof ScreenLockMsgItemView){
                    ScreenLockMsgItemView itemView = (ScreenLockMsgItemView)view;
                    isTouch = itemView.isTouched();
                    // The first touched row wins. Its flag is cleared only on ACTION_UP or
                    // ACTION_CANCEL, so DOWN and MOVE keep the gesture going.
                    if(isTouch){
                        if(touchAction != 0){
                            itemView.setTouch(false);
                        }
                        // The flag is cleared before delegating, yet the final UP or CANCEL is
                        // still passed on, so RecyclerView receives the end of the gesture.
                        return super.onTouchEvent(e);
                    }
                }
            }
        }
        // Reached only when no row was flagged, so the value is always false here and RecyclerView
        // does not handle the event.
        return isTouch;
    }
}
