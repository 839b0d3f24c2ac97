/*
 * Draws an anti-aliased filled circle in a fixed red, sized to its bounds, and applies alpha and
 * colour filters to its paint.
 */
package com.ralrobex.spaceplus.boost.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A red dot filling its bounds, marking something new.
 */
public class RedPointDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPointDrawable() {
        paint.setColor(0xFFF44336);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is half the shorter side and the circle is centred in the bounds: bounds of
        // 20x12 give a radius of 6, leaving the wider sides empty.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners around the circle and its anti-aliased edge are
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
