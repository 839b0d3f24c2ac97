/*
 * Lays out positions as headerCount header rows, then the inner adapter's rows, then footerCount
 * footer rows. View-type lookup, holder creation and binding are routed by that range to the
 * subclass or to the inner adapter. Headers and footers use two reserved view types, and every
 * other type belongs to the inner adapter. An observer registered in the constructor relays the
 * inner adapter's full changes and range removals, shifted by headerCount.
 */
package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Wraps an adapter with header rows before and footer rows after its rows. The inner adapter's
 * data-set changes and removals reach the list, moved past the headers.
 */
public abstract class BaseHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE and the next value are reserved. The inner adapter must not use them as
     * view types, or its rows would be created as headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final int headerCount;
    private final int footerCount;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;

    @SuppressWarnings("rawtypes")
    public BaseHeaderAdapter(int headerCount, int footerCount, RecyclerView.Adapter inner) {
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        this.inner = inner;
        // Only these two notifications are relayed; e.g. with 2 headers, removing inner rows 0 to
        // 1 notifies positions 2 to 3.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + BaseHeaderAdapter.this.headerCount, itemCount);
            }
        });
    }

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // E.g. 1 header, 5 inner rows and 1 footer give 7 positions, where positions 1 to 5 are
        // inner rows 0 to 4.
        return headerCount + inner.getItemCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        // Footers start right after the last inner row, at headerCount plus the inner count.
        if (position >= headerCount + inner.getItemCount()) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position - headerCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount) {
            onBindHeaderViewHolder(holder, position);
        } else if (position >= headerCount + inner.getItemCount()) {
            // Footer positions are passed relative to the first footer, so the first footer gets
            // 0; header positions are already 0-based.
            onBindFooterViewHolder(holder, position - headerCount - inner.getItemCount());
        } else {
            // The inner adapter sees its own positions, shifted back by the header count.
            inner.onBindViewHolder(holder, position - headerCount);
        }
    }
}
