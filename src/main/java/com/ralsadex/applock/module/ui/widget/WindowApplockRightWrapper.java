/*
 * Lays out, top to bottom, the hidden-path checkbox, the keep-unlocked checkbox and a red error
 * line, all built in code by initLayout. initLayout must run before any setter, because the fields
 * stay null until then. The keep-unlocked box reports its changes to the listener, while the
 * hidden-path box only carries what the window sets on it. showError counts wrong entries and
 * shakes the parent view, and clearState resets the count and the option for the next unlock.
 */
package com.ralsadex.applock.module.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.applock.R;
import com.ralsadex.applock.module.counter.Counter;
import com.ralsadex.applock.module.ui.window.UnlockCallback;

/**
 * The unlock window's options and error line: the hidden-path option (invisible pattern or random
 * keyboard; the window handles its clicks), the option to keep the app unlocked until the screen
 * goes off (told to the UnlockCallback listener), and on a wrong entry the count of wrong entries
 * while the window's content shakes.
 */
public class WindowApplockRightWrapper extends LinearLayout {

    /**
     * Counts wrong entries across showError calls; only clearState sets it back to 0.
     */
    private final Counter wrongEntries = new Counter();

    private CheckBox hiddenPath;

    private CheckBox keepUnlocked;

    private TextView error;

    private UnlockCallback.Listener unlockCallback;

    public WindowApplockRightWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The wrapper reports nothing of its own, so the page is not kept. */
    public void setPageId(String pageId) {
    }

    public void initLayout() {
        // Drops any earlier views, so a second initLayout rebuilds the three rows instead of
        // adding more.
        removeAllViews();
        hiddenPath = addOption();
        keepUnlocked = addOption();
        keepUnlocked.setText(R.string.applock_keep_unlocked);
        keepUnlocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // With no listener set, the change is only shown and not reported. clearState's
                // setChecked(false) also arrives here when the box was checked, so a set listener
                // then hears onOptionUnchecked.
                if (unlockCallback == null) {
                    return;
                }
                if (checked) {
                    unlockCallback.onOptionChecked();
                } else {
                    unlockCallback.onOptionUnchecked();
                }
            }
        });
        error = new TextView(getContext());
        error.setTextColor(Color.RED);
        // Stays hidden until the first wrong entry.
        error.setVisibility(GONE);
        addView(error);
    }

    private CheckBox addOption() {
        CheckBox option = new CheckBox(getContext());
        option.setTextColor(Color.WHITE);
        addView(option);
        return option;
    }

    public void setUnlockCallback(UnlockCallback.Listener listener) {
        unlockCallback = listener;
    }

    public void setHiddenPathVisible(boolean visible) {
        hiddenPath.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHiddenPathText(String text) {
        hiddenPath.setText(text);
    }

    public void setHiddenPathChecked(boolean checked) {
        hiddenPath.setChecked(checked);
    }

    public void setHiddenPathOnClickListener(View.OnClickListener listener) {
        hiddenPath.setOnClickListener(listener);
    }

    public void showError() {
        wrongEntries.increment();
        // The count is formatted into the wrong-entries string; the third wrong entry passes 3.
        error.setText(getResources().getString(R.string.applock_wrong_entries, wrongEntries.getCount()));
        error.setVisibility(VISIBLE);
        // Moves the parent 20 px to the right and back in 50 ms passes. The 5 repeats in REVERSE
        // mode give six passes of about 300 ms in all, and the sixth pass returns the parent to
        // where it started.
        Animation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(50);
        shake.setRepeatCount(5);
        shake.setRepeatMode(Animation.REVERSE);
        ((View) getParent()).startAnimation(shake);
    }

    /**
     * Stops a shake that is still running on the parent.
     */
    public void release() {
        ((View) getParent()).clearAnimation();
    }

    /** Back to a fresh window: no wrong entries, the keep-unlocked option off. */
    public void clearState() {
        // Only the count, its line and the keep-unlocked box are reset; the hidden-path box keeps
        // whatever the window set.
        wrongEntries.setCount(0);
        error.setVisibility(GONE);
        keepUnlocked.setChecked(false);
    }
}
