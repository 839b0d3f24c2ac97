/*
 * The fan keeps one angle that two animators write to. The spin animator turns it endlessly while
 * the fan is running. After stop(), a one-off slow-down animator carries it on by half a turn.
 * Each update redraws four oval blades rotated by that angle. The stopped flag keeps resume() from
 * restarting the spin once stop() or release() has run.
 */
package com.ralrobex.spaceplus.cpu.view.cooling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * The spinning fan of the CPU cooler. It spins from the moment it is made; stop() slows it down
 * to a halt and then tells its OnFansEndListener.
 */
public class FansView2 extends View {

    public interface OnFansEndListener {
        void onFansEnd();
    }

    /**
     * Blades are spaced evenly, 360 / 4 = 90° apart, in onDraw().
     */
    private static final int BLADES = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF blade = new RectF();
    /**
     * Each cycle is one full turn of 0° to 360° in 400 ms, at constant speed, repeated without
     * end.
     */
    private final ValueAnimator spin = ValueAnimator.ofFloat(0, 360);
    private ValueAnimator slowDown;
    private float angle;
    /**
     * Set by stop() and release() and never cleared, so a stopped fan stays stopped.
     */
    private boolean stopped;
    private OnFansEndListener listener;

    public FansView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        spin.setDuration(400);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Starting here means the fan turns as soon as it is inflated; callers only pause or stop
        // it.
        spin.start();
    }

    public void setOnFansEndListener(OnFansEndListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // The spin starts again from its first value, so the angle jumps back to 0° rather than
        // going on from where pause() left it.
        if (!stopped && !spin.isStarted()) {
            spin.start();
        }
    }

    public void pause() {
        // Cancelling leaves angle at its last value, so the paused fan stays drawn where it
        // stopped.
        spin.cancel();
    }

    /** Slows the fan to a halt in half a second, then ends it. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        spin.cancel();
        // Continues from the current angle by a further half turn, easing out, so the stop looks
        // smooth rather than abrupt.
        slowDown = ValueAnimator.ofFloat(angle, angle + 180);
        slowDown.setDuration(500);
        slowDown.setInterpolator(new DecelerateInterpolator());
        slowDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slowDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the slow-down ends. Because cancel() also ends an animator, release()
                // clears the listener first.
                if (listener != null) {
                    listener.onFansEnd();
                }
            }
        });
        slowDown.start();
    }

    /** Stops everything without telling the listener. */
    public void release() {
        stopped = true;
        // Cleared before the cancels below, because cancelling the slow-down would otherwise still
        // deliver onAnimationEnd to it.
        listener = null;
        spin.cancel();
        if (slowDown != null) {
            slowDown.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < BLADES; i++) {
            // Each blade is an oval from the centre up to the edge, 2/5 of the radius wide. In a
            // 100 × 100 view the box is x 40–60, y 0–50, and it is then turned 90° for the next
            // blade.
            blade.set(cx - radius / 5, cy - radius, cx + radius / 5, cy);
            canvas.drawOval(blade, paint);
            canvas.rotate(360f / BLADES, cx, cy);
        }
        canvas.restore();
    }
}
