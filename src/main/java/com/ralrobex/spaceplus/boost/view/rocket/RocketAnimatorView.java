/*
 * Builds a centred rocket image and a hidden guide button in code, then moves the rocket with
 * ViewPropertyAnimator. startRocket stores newState, data and the finish listener and animates the
 * rocket up to its centred place. launchRocket later flies it off and hands those stored values to
 * the listener, so startRocket must come first for a finish report. Every animation begins by
 * clearing the old listener and cancelling, so a replaced animation never fires its end callback.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.spaceplus.boost.R;

/**
 * The boost rocket over the list. startRocket raises it from the bottom to the middle; unless it
 * is static it then reports that it is up. launchRocket flies it off the top and reports the end.
 * A guide button under it can offer super acceleration meanwhile.
 */
public class RocketAnimatorView extends FrameLayout {

    private static final long RISE_MS = 500;
    private static final long LAUNCH_MS = 600;

    private final ImageView rocket;
    private final Button guide;
    private boolean isStatic;
    private RocketCallbacks.RocketUpCallback upCallback;
    private RocketCallbacks.RocketClickListener finishListener;
    /**
     * Kept from startRocket and returned unchanged by onRocketFinished.
     */
    private boolean newState;
    private Object data;

    public RocketAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rocket = new ImageView(context);
        rocket.setImageResource(R.drawable.boost_rocket);
        addView(rocket, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        guide = new Button(context);
        guide.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // 64 dp converted to pixels, e.g. 128 px at density 2.
        lp.bottomMargin = (int) (64 * getResources().getDisplayMetrics().density);
        addView(guide, lp);
        // A clickable frame consumes touches on its area, so they don't fall through to the list
        // below.
        setClickable(true);
    }

    /** A static rocket waits after rising and does not report that it is up. */
    public void setIsStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setRocketUpCallback(RocketCallbacks.RocketUpCallback callback) {
        upCallback = callback;
    }

    public void startRocket(boolean newState, RocketCallbacks.RocketClickListener listener, int data) {
        this.newState = newState;
        this.data = data;
        finishListener = listener;
        // The listener is cleared before cancel because cancel still calls onAnimationEnd, which
        // would report the rocket up from an aborted rise.
        rocket.animate().setListener(null).cancel();
        // The rocket starts half the view's height below centre; before layout getHeight() is 0
        // and the rocket does not move.
        rocket.setTranslationY(getHeight() / 2f);
        rocket.animate().translationY(0).setDuration(RISE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked when the rise ends, so a setIsStatic call made during the rise still
                // counts.
                if (!isStatic && upCallback != null) {
                    upCallback.onRocketUp();
                }
            }
        }).start();
    }

    public void launchRocket() {
        rocket.animate().setListener(null).cancel();
        // Moving up by the full view height from the centre puts the rocket above the top edge.
        rocket.animate().translationY(-getHeight()).setDuration(LAUNCH_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishListener != null) {
                    finishListener.onRocketFinished(newState, data);
                }
            }
        }).start();
    }

    public void reset() {
        rocket.animate().setListener(null).cancel();
        // Leaves the rocket at its centred place with no pending callbacks; the guide's visibility
        // is untouched.
        rocket.setTranslationY(0);
    }

    public void showGuide(String text, View.OnClickListener listener) {
        guide.setText(text);
        guide.setOnClickListener(listener);
        guide.setVisibility(VISIBLE);
    }

    public void hideGuide() {
        guide.setVisibility(GONE);
    }
}
