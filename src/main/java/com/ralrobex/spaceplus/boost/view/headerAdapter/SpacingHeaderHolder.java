/*
 * Inflates the given layout into a plain holder that binds nothing.
 */
package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A header row that only takes up space, inflated from the given layout.
 */
public class SpacingHeaderHolder extends RecyclerView.ViewHolder {

    public SpacingHeaderHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // still supplies the layout params.
        super(inflater.inflate(layoutRes, parent, false));
    }
}
