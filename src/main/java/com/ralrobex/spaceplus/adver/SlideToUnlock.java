/*
 * A TextView that draws a white circular knob over its centred text and drags the knob right with
 * the finger. Touches track the offset from the point where the finger went down, clamped to the
 * track length. On release the knob snaps back, and performClick fires only if the knob travelled
 * at least three quarters of the track.
 */
package com.ralrobex.spaceplus.adver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A bar with a knob to slide from left to right; sliding it most of the way counts as a click.
 */
public class SlideToUnlock extends TextView {
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float slide;

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setTextString(CharSequence text) {
        setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The knob is as wide as the bar is high, so it can travel width minus height. For
        // example, a 400x80 bar gives 320.
        float range = getWidth() - getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                slide = 0;
                // Consuming the down event is what makes the following MOVE and UP events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                slide = Math.max(0, Math.min(event.getX() - downX, range));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // With a range of 320 the knob must reach 240. A bar no wider than it is high
                // never unlocks.
                boolean unlocked = range > 0 && slide >= range * 0.75f;
                slide = 0;
                invalidate();
                if (unlocked) {
                    // This runs the click listener, so callers only need to set an
                    // OnClickListener.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                slide = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        // The circle's centre starts one radius from the left and moves by slide. The 0.8 factor
        // leaves a margin inside the bar's height.
        canvas.drawCircle(radius + slide, radius, radius * 0.8f, knobPaint);
    }
}
