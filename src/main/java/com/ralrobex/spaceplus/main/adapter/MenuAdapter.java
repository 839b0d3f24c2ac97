/*
 * Turns a list of menu items into three kinds of rows. getItemViewType folds types 3 and 4 into 2,
 * onCreateViewHolder picks a plain View or one of two layouts for that view type, and
 * onBindViewHolder fills the row by the item's class. The type field and the class must therefore
 * agree, or the bind looks up views the row lacks.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.main.bean.menu.ActionMenuItem;
import com.ralrobex.spaceplus.main.bean.menu.BaseMenuItem;
import com.ralrobex.spaceplus.main.bean.menu.BlankMenuItem;
import com.ralrobex.spaceplus.main.bean.menu.SectionMenuItem;
import com.ralrobex.spaceplus.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the "More features" menu: spacers, section titles and feature rows (types 2 to 4);
 * a tap on a feature row runs its action.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<BaseMenuItem> items = new ArrayList<>();

    public MenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held, not copied, and nothing is notified; the caller calls notifyDataSetChanged
     * after setting it.
     */
    public void setItems(List<BaseMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type 4 becomes 2 and type 1 stays 1, so the CPU and quiet-notify rows reuse the
        // action layout.
        return Math.min(items.get(position).type, 2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // The spacer has no layout of its own; its height is set per item in onBindViewHolder.
            view = new View(context);
        } else {
            int layout = viewType == 1 ? R.layout.main_item_more_features_section : R.layout.main_item_more_features_action;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseMenuItem item = items.get(position);
        View view = holder.itemView;
        if (item instanceof BlankMenuItem) {
            // The height comes from a dimension resource, so spacers can differ in height even
            // though all share view type 0.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ResUtils.getDimensionPixelSize(((BlankMenuItem) item).heightRes)));
        } else if (item instanceof SectionMenuItem) {
            ((TextView) view.findViewById(R.id.menu_section_title)).setText(((SectionMenuItem) item).titleRes);
        } else if (item instanceof ActionMenuItem) {
            final ActionMenuItem action = (ActionMenuItem) item;
            ((ImageView) view.findViewById(R.id.menu_icon)).setImageResource(action.iconRes);
            TextView title = (TextView) view.findViewById(R.id.menu_title);
            // A set disabled title replaces the resource title entirely.
            if (action.disabledTitle != null) {
                title.setText(action.disabledTitle);
            } else {
                title.setText(action.titleRes);
            }
            TextView description = (TextView) view.findViewById(R.id.menu_description);
            description.setText(action.description);
            // Every field is set again on each bind, because recycled rows keep the values of the
            // item they showed before.
            description.setVisibility(action.description != null ? View.VISIBLE : View.GONE);
            TextView badge = (TextView) view.findViewById(R.id.menu_badge);
            badge.setText(action.badge);
            badge.setVisibility(action.showBadge ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.menu_divider).setVisibility(action.showDivider ? View.VISIBLE : View.GONE);
            // A fresh listener per bind ties the click to the current item; a null action makes
            // the row do nothing when tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.action != null) {
                        action.action.run();
                    }
                }
            });
        }
    }
}
