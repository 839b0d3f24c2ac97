/*
 * A FrameLayout that lays out normally, then measures its first child again at its own width with
 * no height limit. It then reports to the listener whether that height fits the height the box was
 * laid out with.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The charging screen's ad box. After each layout it tells its listener whether the ad inside
 * fits in the height the box was given.
 */
public class AdContainer extends FrameLayout {

    public interface AdHeightListener {
        void onHeightChecked(boolean isEnough);
    }

    private AdHeightListener heightListener;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightListener(AdHeightListener listener) {
        this.heightListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing is reported without a listener or a child, and only the first child is checked.
        if (heightListener == null || getChildCount() == 0) {
            return;
        }
        View ad = getChildAt(0);
        // The ad's full height, as it would be without the box's limit.
        ad.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: a 400 px tall ad in a 300 px tall box reports false.
        heightListener.onHeightChecked(ad.getMeasuredHeight() <= bottom - top);
    }
}
