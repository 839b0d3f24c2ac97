/*
 * A Drawable that fills an up-pointing arrow within its bounds using one paint, whose colour,
 * alpha and colour filter come through the Drawable methods. toBitmap renders the same path, at
 * the current bounds, into a new bitmap.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The speed-up shortcut's icon: an upward arrow in the given colour.
 */
public class IconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public Bitmap toBitmap() {
        Rect bounds = getBounds();
        // With empty bounds, such as before setBounds, the bitmap is 1 × 1, since createBitmap
        // rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(bounds.width(), 1), Math.max(bounds.height(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas so bounds not at the origin still land at the bitmap's top left.
        canvas.translate(-bounds.left, -bounds.top);
        draw(canvas);
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        path.reset();
        // The head spans the full width over the top half; the shaft is the middle 30 % of the
        // width over the bottom half.
        path.moveTo(b.exactCenterX(), b.top);
        path.lineTo(b.right, b.exactCenterY());
        path.lineTo(b.left + b.width() * 0.65f, b.exactCenterY());
        path.lineTo(b.left + b.width() * 0.65f, b.bottom);
        path.lineTo(b.left + b.width() * 0.35f, b.bottom);
        path.lineTo(b.left + b.width() * 0.35f, b.exactCenterY());
        path.lineTo(b.left, b.exactCenterY());
        path.close();
        canvas.drawPath(path, paint);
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
        // Always translucent, since only the arrow is painted and the rest of the bounds stays
        // clear.
        return PixelFormat.TRANSLUCENT;
    }
}
