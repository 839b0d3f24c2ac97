/*
 * Draws a translucent white gradient band over a Button and moves it from just off the left edge
 * to just past the right edge. onSizeChanged rebuilds the gradient for the new width and, when
 * auto start is on, starts the animator once. Each animator update stores a fraction in sweep and
 * redraws, and onDraw turns sweep into a shader offset. setRepeatCount and setAutoStart only take
 * effect if they are called before the animator starts.
 */
package com.ralrobex.spaceplus.adver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that a light band sweeps across: repeatCount sweeps, started once the button is shown
 * when autoStart is set.
 */
public class ShimmerButton extends Button {
    /**
     * Time for one sweep across the button, in milliseconds.
     */
    private static final long SWEEP_MS = 1200;
    private final Paint shimmerPaint = new Paint();
    private final Matrix shimmerMatrix = new Matrix();
    /**
     * Total number of sweeps. Values below 1 also play once, because the repeat count is clamped
     * to 0.
     */
    private int repeatCount = 1;
    private boolean autoStart;
    private ValueAnimator animator;
    /**
     * Fraction from 0 to 1 of the current sweep. -1 means no band is drawn.
     */
    private float sweep = -1;

    public ShimmerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is a third of the width and at least 1 pixel, so the gradient never has zero
        // length. For example, a 300 px button gets a 100 px band.
        int band = Math.max(1, w / 3);
        shimmerPaint.setShader(new LinearGradient(0, 0, band, 0,
                new int[]{Color.TRANSPARENT, 0x66FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        // This starts the shimmer at most once. The animator stays set after the first start, so
        // later size changes only rebuild the shader.
        if (autoStart && animator == null && w > 0) {
            startShimmer();
        }
    }

    private void startShimmer() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MS);
        // ValueAnimator's repeat count does not include the first run, so repeatCount 3 becomes
        // setRepeatCount(2), which gives 3 sweeps.
        animator.setRepeatCount(Math.max(0, repeatCount - 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the band when the sweeps finish, and also when they are canceled, since
                // cancel ends the animation too.
                sweep = -1;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // The animator is kept rather than nulled, so a later size change will not start the
            // shimmer again.
            animator.cancel();
        }
        sweep = -1;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep >= 0 && shimmerPaint.getShader() != null) {
            int band = Math.max(1, getWidth() / 3);
            // Maps sweep 0 to -band (fully off the left) and sweep 1 to the width (fully off the
            // right). For example, width 300, band 100 and sweep 0.5 give a translate of
            // 0.5*400-100 = 100.
            shimmerMatrix.setTranslate(sweep * (getWidth() + band) - band, 0);
            shimmerPaint.getShader().setLocalMatrix(shimmerMatrix);
            // The gradient uses CLAMP, so its transparent end colors fill the rest of the
            // rectangle outside the band.
            canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
        }
    }
}
