/*
 * FrameLayout that sizes itself to the largest 1.9:1 box fitting its measure specs, remeasures
 * children to exactly that box, and after layout tells an optional listener whether width was the
 * limiting side.
 */
package com.ralsadex.applock.module.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdverConstainer extends FrameLayout {
    private HeightListener heightListener;
    private boolean wideLayout;

    public interface HeightListener {
        void onResult(boolean result);
    }

    public AdverConstainer(Context context) {
        super(context);
    }

    public AdverConstainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdverConstainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdverConstainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HeightListener getHeightTsNotEnoughListener() {
        return this.heightListener;
    }

    public void setHeightTsNotEnoughListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the incoming specs. The setMeasuredDimension call below then
        // replaces this view's own size, and the children are measured again to that box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = measureDimension(widthMeasureSpec, getSuggestedMinimumWidth());
        int h = measureDimension(heightMeasureSpec, getSuggestedMinimumHeight());
        // Keep a 1.9:1 width-to-height ratio within the available space.
        if (h == 0 || (float) w / h <= 1.9f) {
            this.wideLayout = true;
            h = (int) (w / 1.9);
        } else {
            this.wideLayout = false;
            w = (int) (h * 1.9);
        }
        setMeasuredDimension(w, h);
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * A resulting size of 0 falls back to the suggested minimum, so an EXACTLY spec of 0 still
     * yields the minimum.
     */
    private int measureDimension(int measureSpec, int contentSize) {
        int r = View.MeasureSpec.getSize(measureSpec);
        // AT_MOST keeps at least the suggested minimum. UNSPECIFIED uses the minimum. EXACTLY
        // keeps the spec size.
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.AT_MOST:
                r = Math.max(r, contentSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                r = contentSize;
                break;
        }
        return r != 0 ? r : contentSize;
    }

    /**
     * Reports true when width limited the box and height was derived from it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.heightListener != null) {
            this.heightListener.onResult(this.wideLayout);
        }
    }
}
