/*
 * A LinearLayoutManager, vertical by default, whose vertical scrolling can be switched off by a
 * flag.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list whose scrolling can be switched off.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // While the flag is off, RecyclerView treats the list as vertically unscrollable, so drags
        // don't move it. While it is on, the super class's orientation check decides.
        return scrollEnabled && super.canScrollVertically();
    }
}
