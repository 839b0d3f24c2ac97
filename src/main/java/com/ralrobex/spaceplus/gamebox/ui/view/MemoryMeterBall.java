/*
 * setGrade() clamps the grade and redraws. start() runs a one-second animator that grows the
 * ring's sweep from 0 to a full circle. At the end it hides the ring and calls onBoost() with 100
 * − grade. onDraw() paints the disc, a fill from the bottom clipped to the disc, and the ring
 * while its sweep is above 0. The paint, path and rect are reused on every draw to avoid
 * allocations.
 */
package com.ralrobex.spaceplus.gamebox.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The memory meter of the game boost card: a ball filled up to its grade (the free share of
 * memory, 0 to 100). start() sweeps a ring round it once and then asks its listener to boost to
 * the percent in use that it shows.
 */
public class MemoryMeterBall extends View {

    public interface BoostListener {
        void onBoost(int target);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF ring = new RectF();
    private BoostListener boostListener;
    /**
     * Always 0–100 after setGrade(); it sets the fill height and the percent handed to the
     * listener.
     */
    private int grade;
    /**
     * Share of the ring drawn, 0 to 1; 0 means no ring is drawn.
     */
    private float sweep;

    public MemoryMeterBall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoostListener(BoostListener listener) {
        boostListener = listener;
    }

    public void setGrade(int grade) {
        // Out-of-range values are pinned: 130 becomes 100 and −5 becomes 0.
        this.grade = Math.max(0, Math.min(100, grade));
        invalidate();
    }

    public void start() {
        // A new animator each call, so calling start() twice runs two sweeps and calls onBoost()
        // twice.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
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
                // Reset before the callback so the ring is gone by the time the boost begins.
                sweep = 0;
                invalidate();
                if (boostListener != null) {
                    // For example, a grade of 35 gives a target of 65.
                    boostListener.onBoost(100 - grade);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 20f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is taken off the radius so the ring, drawn on this circle, stays inside the
        // view. In a 200-pixel-wide view the stroke is 10, leaving a radius of 90 when the view is
        // square.
        float radius = Math.min(cx, cy) - stroke;
        // Style and colour are set on every draw because the same paint is left in stroke style by
        // the ring below.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE3F2FD);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // Clipping to the disc turns the rectangle below into a liquid level with a round bottom.
        canvas.clipPath(clip);
        paint.setColor(0xFF43A047);
        // The top edge rises by 2·radius·grade/100 from the bottom. With radius 40 and grade 25 it
        // sits at cy + 20.
        canvas.drawRect(cx - radius, cy + radius - 2 * radius * grade / 100f, cx + radius, cy + radius, paint);
        canvas.restore();
        if (sweep > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF1E88E5);
            ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at the top (−90°) and runs clockwise by 360·sweep degrees, for example 180°
            // halfway through.
            canvas.drawArc(ring, -90, 360 * sweep, false, paint);
        }
    }
}
