/*
 * Draws eight dots across the view. An infinite linear animator moves a pulse from the first dot
 * to the last every 1.6 seconds. start and stop toggle the animator, and a phase of -1 lights no
 * dot, so a stopped view shows all dots faint. Detaching stops it so the animator does not keep
 * redrawing a view that is gone.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The charging animation: a line of dots with a bright pulse running along it while charging.
 */
public class ChargingCurrent extends View {

    private static final int DOTS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Current animator value in [0, DOTS), or -1 when stopped.
     */
    private float phase = -1;

    public ChargingCurrent(Context context) {
        this(context, null);
    }

    public ChargingCurrent(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4CD964);
    }

    public void start() {
        // Calling start while it is running keeps the current animation instead of starting a
        // second one.
        if (animator != null) {
            return;
        }
        // One cycle runs 0 to 8 over 1600 ms, so each dot is lit for 200 ms.
        animator = ValueAnimator.ofFloat(0f, DOTS);
        animator.setDuration(1600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = -1;
        invalidate();
    }

    public boolean isRunning() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot gets an equal slot of the width. The radius is a quarter of the slot or of the
        // height, whichever is smaller.
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            // The dot the pulse is on is opaque, the others faint.
            paint.setAlpha(phase >= i && phase < i + 1 ? 255 : 80);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
