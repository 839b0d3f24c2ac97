/*
 * setText keeps the old text, right-aligned with leading spaces, in previous and starts a 350 ms
 * animator whose value becomes progress. onDraw walks each column from the old character's index
 * in the list to the new one's, drawing two neighbouring characters shifted by the fraction. Every
 * column is assumed as wide as a digit zero.
 */
package com.ralrobex.spaceplus.widget.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a short text whose characters roll, through the character list, from the old text to the
 * new one when it changes. Characters not in the list change at once. Reads android:textSize and
 * android:textColor.
 */
public class TickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until setCharacterList is called, so before that every column changes at once.
     */
    private String characters = "";
    private String text = "";
    private String previous = "";
    /**
     * A value of 1 means no roll is in progress, and each draw shows the current text plainly.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0, 48));
        paint.setColor(a.getColor(1, 0xFF000000));
        a.recycle();
        // Centre alignment makes each x the middle of its column.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCharacterList(char[] list) {
        characters = new String(list);
    }

    public void setText(String newText) {
        // newText must not be null; setting the same text again starts no animation.
        if (newText.equals(text)) {
            return;
        }
        int width = Math.max(newText.length(), text.length());
        // Both texts are right-aligned to one width: going from "9" to "10" gives previous " 9",
        // so units roll against units.
        previous = pad(text, width);
        text = newText;
        if (animator != null) {
            // Cancelling stops an earlier roll, which would otherwise keep writing progress.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The column count may change, so the view is measured again.
        requestLayout();
    }

    private static String pad(String s, int width) {
        StringBuilder builder = new StringBuilder();
        // Adds leading spaces only; a string at or over the width comes back unchanged.
        while (builder.length() + s.length() < width) {
            builder.append(' ');
        }
        return builder.append(s).toString();
    }

    private float charWidth() {
        return paint.measureText("0");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columns = Math.max(text.length(), previous.length());
        // Every column is as wide as "0": five columns at 30 px need 150 px plus padding.
        int width = (int) Math.ceil(charWidth() * columns) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(paint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = charWidth();
        float lineHeight = paint.getFontSpacing();
        // When the text shrinks, e.g. "10" to "9", shown becomes " 9" against from "10": the
        // dropped column turns blank at once and the units roll from 0 to 9.
        String shown = pad(text, previous.length());
        String from = pad(previous, shown.length());
        float left = (getWidth() - cw * shown.length()) / 2f;
        // ascent is negative, so subtracting it lowers the baseline to centre one line vertically.
        float baseline = (getHeight() - lineHeight) / 2f - paint.ascent();
        canvas.save();
        // Clipping hides the parts of rolling characters pushed outside the view.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < shown.length(); i++) {
            float x = left + cw * (i + 0.5f);
            int start = characters.indexOf(from.charAt(i));
            int end = characters.indexOf(shown.charAt(i));
            // Characters outside the list, spaces included, are drawn at once, and so is
            // everything once the roll has finished.
            if (start < 0 || end < 0 || progress >= 1f) {
                canvas.drawText(String.valueOf(shown.charAt(i)), x, baseline, paint);
                continue;
            }
            // Rolling from 9 to 0 at progress 0.25 gives position 6.75: index 6 is drawn 0.75
            // lines up and 7 a quarter line below, so descending rolls move down and ascending
            // ones move up.
            float position = start + (end - start) * progress;
            int index = (int) Math.floor(position);
            float offset = (position - index) * lineHeight;
            canvas.drawText(String.valueOf(characters.charAt(index)), x, baseline - offset, paint);
            // At the list's last character there is no next one to draw.
            if (index + 1 < characters.length()) {
                canvas.drawText(String.valueOf(characters.charAt(index + 1)), x, baseline - offset + lineHeight, paint);
            }
        }
        canvas.restore();
    }
}
