/*
 * Turns touches into an ordered list of grid cells. ACTION_DOWN clears the last pattern, each down
 * or move adds the cell under the finger, and ACTION_UP hands a copy of the list to the listener.
 * The list and the selected matrix always change together, so a cell enters at most once per
 * pattern. onDraw reads both to paint the dots and the lines between successive cells, in the
 * display mode's color unless stealth hides the path. patternToString gives the string form that
 * PasswordManager stores and compares.
 */
package com.ralsadex.applock.module.ui.widget.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.applock.module.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots to draw the unlock pattern on. The drawn path shows in white, in red when
 * marked wrong, and not at all in stealth mode. Lifting the finger hands the pattern to the
 * listener.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct,
        Wrong
    }

    /** A dot of the grid. */
    public static class PatternCell {
        final int row;
        final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /**
     * The cells in the order they were touched; onPatternCellAdded gets this live list, while
     * onPatternDetected gets a copy.
     */
    private final List<PatternCell> pattern = new ArrayList<>();

    /**
     * selected[row][column] marks the cells already in pattern, so the duplicate check needs no
     * search of the list.
     */
    private final boolean[][] selected = new boolean[3][3];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PatternListener listener;

    /**
     * clearPattern resets this to Correct, so a red path lasts only until the next pattern starts.
     */
    private DisplayMode displayMode = DisplayMode.Correct;

    private boolean stealth;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The dots' numbers in drawing order, 0-8 row by row. */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternCell cell : pattern) {
            // Each cell becomes one digit: row 1, column 2 gives 5, and a stroke down the left
            // column gives 036.
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** Only the default look exists. */
    public void setPatternTheme(ThemeManager theme) {
    }

    public void setInStealthMode(boolean stealth) {
        this.stealth = stealth;
        invalidate();
    }

    public boolean isInStealthMode() {
        return stealth;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * ACTION_DOWN also calls this, so for each new pattern the listener hears onPatternCleared
     * before onPatternStart.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                // The touch-down point can already select a cell.
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that hit no cell reports nothing. The copy keeps a later clearPattern
                // from emptying the list the listener holds.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Adds the dot under the finger (within a third of a cell of its centre) once. */
    private void addCellAt(float x, float y) {
        // Each cell is a third of the view, and the int casts below truncate to its index: in a
        // 300 px wide view, x = 160 gives column 1, whose centre is at 150.
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Rejects points outside the grid, cells already taken, and points more than a third of
        // the smaller cell side from the cell's centre. In a 300x300 view that radius is 33.3 px,
        // so (160,160), about 14 px from the centre (150,150), selects cell 1,1, while (190,160),
        // about 41 px away, does not.
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]
                || Math.hypot(x - centerX(column), y - centerY(row)) > Math.min(cellWidth, cellHeight) / 3) {
            return;
        }
        selected[row][column] = true;
        pattern.add(new PatternCell(row, column));
        invalidate();
        if (listener != null) {
            listener.onPatternCellAdded(pattern);
        }
    }

    private float centerX(int column) {
        return getWidth() / 3f * (column + 0.5f);
    }

    private float centerY(int row) {
        return getHeight() / 3f * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is 1/18 of the smaller side, so 300 px gives 16.7 px; unselected dots are
        // drawn at half that.
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        int pathColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode selected dots look like unselected ones, so nothing shows which
                // cells were touched.
                boolean shown = !stealth && selected[row][column];
                paint.setColor(shown ? pathColor : Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row), shown ? radius : radius / 2, paint);
            }
        }
        // Stealth also skips the connecting lines.
        if (stealth) {
            return;
        }
        paint.setColor(pathColor);
        paint.setStrokeWidth(radius / 2);
        // Joins each cell to the one before it, starting from the second cell, so a one-cell
        // pattern draws no line.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
    }
}
