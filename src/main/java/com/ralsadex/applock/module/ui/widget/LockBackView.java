/*
 * Builds a horizontal bar in code: first a square icon 32 dp on each side, then a title text set
 * off to its right by a third of that size. The setters only pass their values on to these two
 * child views.
 */
package com.ralsadex.applock.module.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.DimenUtils;

/**
 * The unlock window's title bar: an icon and a title.
 */
public class LockBackView extends LinearLayout {

    private final ImageView icon;

    private final TextView title;

    public LockBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon's side in pixels, converted once so that the icon and the title's left padding
        // scale together.
        int size = DimenUtils.dpToPx(context, 32, TypedValue.COMPLEX_UNIT_DIP);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        // The left padding is size / 3, so on a screen where 32 dp is 96 px the title sits 32 px
        // to the right of the icon.
        title.setPadding(size / 3, 0, 0, 0);
        addView(title);
    }

    public void setBackIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setBackIconVisible(int visibility) {
        icon.setVisibility(visibility);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** In sp. */
    public void setTitleSize(int size) {
        title.setTextSize(size);
    }

    public void setTitleColor(int colorResId) {
        // Takes a color resource id, not a color value, and resolves it through this view's
        // resources.
        title.setTextColor(getResources().getColor(colorResId));
    }
}
