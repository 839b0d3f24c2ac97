/*
 * Decodes a GIF stream into a Movie and redraws it on every animation frame, picking the frame
 * from the time since the first draw. setSize fixes the measured size, setGifImage restarts
 * playback and setRun stops or resumes the redraw loop.
 */
package com.ralrobex.spaceplus.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF image, scaled to the size it is given, while it runs.
 */
public class GifView extends View {

    private Movie movie;
    private int width;
    private int height;
    private boolean running = true;
    private long startTime;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie is drawn through a software canvas, so this view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Size in pixels. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public void setGifImage(InputStream stream) {
        movie = Movie.decodeStream(stream);
        // Zero marks the start as unset, so the first draw after a new image plays from its first
        // frame.
        startTime = 0;
        invalidate();
    }

    public void setRun(boolean run) {
        running = run;
        // Invalidating restarts the loop after a pause, because onDraw reposts itself only while
        // running.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative size on either axis leaves measuring to View's defaults.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // A GIF with no duration, such as a single frame, gets 1000 ms, so the modulo never
        // divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Elapsed time wraps to loop: with an 800 ms GIF, 1900 ms after the start shows the frame
        // at 300 ms.
        movie.setTime((int) ((now - startTime) % duration));
        canvas.save();
        // Each axis is scaled separately, so the GIF fills the view even if stretched.
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (running) {
            // Reposting each frame keeps playback going; when paused, the last drawn frame stays.
            postInvalidateOnAnimation();
        }
    }
}
