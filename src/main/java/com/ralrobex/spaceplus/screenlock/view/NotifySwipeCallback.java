/*
 * Lets the notification list's ItemTouchHelper swipe rows sideways but never drag them. A finished
 * swipe passes the row's current adapter position to NotifyAdapter.remove.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swiping a notification left or right removes it.
 */
public class NotifySwipeCallback extends ItemTouchHelper.Callback {

    private final NotifyAdapter adapter;

    public NotifySwipeCallback(NotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 0 turn off reordering. Left and right are the only swipe directions, so a
        // vertical gesture never starts a swipe.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe ends, so earlier removals are already counted.
        // RecyclerView reports NO_POSITION (-1) while the row is detached or updates are pending.
        adapter.remove(viewHolder.getAdapterPosition());
    }
}
