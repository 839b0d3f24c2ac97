/*
 * FrameLayout that, after each layout pass, tells an optional listener whether it was given a
 * height above zero.
 */
package com.ralsadex.applock.module.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdverBottomConstainer extends FrameLayout {
    private BottomHeightListener heightListener;
    private boolean visible;

    public interface BottomHeightListener {
        void onResult(boolean result);
    }

    public AdverBottomConstainer(Context context) {
        super(context);
    }

    public AdverBottomConstainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdverBottomConstainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomHeightListener getHeightTsNotEnoughListener() {
        return this.heightListener;
    }

    public void setHeightTsNotEnoughListener(BottomHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The listener runs on every layout pass, even when nothing changed; for example top 300 and
     * bottom 300 report false, top 300 and bottom 420 report true.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.visible = bottom - top > 0;
        if (this.heightListener != null) {
            this.heightListener.onResult(this.visible);
        }
    }
}
