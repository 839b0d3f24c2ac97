/*
 * A ValueAnimator counts whole percents between the two values. It passes each frame's value to
 * the listener and then reports the end. The listener is read at every frame, so it can be set or
 * replaced at any time before or during the run.
 */
package com.ralrobex.spaceplus.gamebox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves the shown memory percent from one value to another over a given time; the listener is
 * called on the main thread.
 */
public class MemoryBoostTask {

    public interface ProgressListener {
        void onProgress(int percent);

        void onFinish();
    }

    private final ValueAnimator animator;
    private ProgressListener listener;

    /**
     * Arguments go target first, then start. For example, (40, 80, 1000) counts down from 80 to 40
     * over one second.
     */
    public MemoryBoostTask(int targetPercent, int fromPercent, int durationMs) {
        // ofInt gives Integer values, so the cast in the update listener holds.
        animator = ValueAnimator.ofInt(fromPercent, targetPercent);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    // Several frames may repeat the same percent, and steps may be skipped,
                    // because values follow frame timing.
                    listener.onProgress((Integer) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // Called once the value reaches the target, after the last onProgress().
                    listener.onFinish();
                }
            }
        });
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Call on the main thread. */
    public void start() {
        // Calling start() again restarts the count from the first value.
        animator.start();
    }
}
