/*
 * Finds a process row's four child views once, when the holder is made, so binding reuses them
 * instead of searching the row each time.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;

/**
 * One row of the process list: icon, name, memory and tick.
 */
public class ProcessItemInfo extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView name;
    public final TextView size;
    public final CheckBox check;

    public ProcessItemInfo(View itemView) {
        super(itemView);
        // The ids must exist in the row layout; a missing one leaves its field null.
        icon = (ImageView) itemView.findViewById(R.id.process_icon);
        name = (TextView) itemView.findViewById(R.id.process_name);
        size = (TextView) itemView.findViewById(R.id.process_size);
        check = (CheckBox) itemView.findViewById(R.id.process_check);
    }
}
