/*
 * Draws a battery outline with a terminal cap on the right and a filled bar whose width follows
 * progress. setProgress clamps the value and redraws, and onDraw lays everything out from the
 * current view size.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn filled up to the charge level.
 */
public class ElectricityView extends View {

    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ElectricityView(Context context) {
        this(context, null);
    }

    public ElectricityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4);
        outline.setColor(0xFFFFFFFF);
        fill.setColor(0xFF4CD964);
    }

    /** percent, 0 to 100. */
    public void setProgress(int percent) {
        // Out-of-range values are clamped, so 120 draws a full bar and -5 an empty one.
        progress = Math.max(0, Math.min(percent, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The cap takes a twelfth of the width; the body fills the rest, inset by 2 px for the
        // stroke.
        float cap = w / 12;
        rect.set(2, 2, w - cap - 2, h - 2);
        canvas.drawRect(rect, outline);
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, fill);
        // The bar starts 6 px in. At 100 it ends 4 px inside the outline's right edge.
        canvas.drawRect(6, 6, 6 + (rect.width() - 8) * progress / 100f, h - 6, fill);
    }
}
