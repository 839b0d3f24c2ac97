/*
 * Reads the stored notifications from NotifyDataManager on each resume and after every change,
 * passes them through buildRows, and shows the result through RowAdapter. buildRows, getRowTitle,
 * getModeText and getOtherMode are the hooks NotifyInterceptGroupActivity overrides, so one class
 * serves both the flat list and the per-app view. The mode button saves the other mode, reopens
 * through open() so the matching class is chosen, and finishes this screen.
 */
package com.ralrobex.notify.intercept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.notify.config.NotifyConfig;
import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.notify.manager.NotifyMemoryCache;
import com.ralrobex.spaceplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercepted notifications, newest first. A row opens its app and drops that app's
 * notifications; the buttons switch to the grouped screen, clear the list, or turn the blocker
 * off.
 */
public class NotifyInterceptActivity extends Activity {
    /**
     * refresh() replaces this list wholesale. The adapter and the click handler always read the
     * field, so they follow the new list.
     */
    protected List<NotifyEntity> rows = new ArrayList<>();
    private RowAdapter adapter;
    private TextView countView;

    /** Opens the list or the grouped screen, as the classify mode says. */
    public static void open(Context context) {
        // Every stored mode except 2 opens the flat list.
        boolean grouped = NotifyConfig.getInstance().getClassifyMode() == NotifyConfig.MODE_GROUP;
        context.startActivity(new Intent(context,
                grouped ? NotifyInterceptGroupActivity.class : NotifyInterceptActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_activity_intercept);
        countView = (TextView) findViewById(R.id.notify_intercept_count);
        ListView list = (ListView) findViewById(R.id.notify_intercept_list);
        list.setEmptyView(findViewById(R.id.notify_intercept_empty));
        // The rows stay empty until refresh() in onResume fills them.
        list.setAdapter(adapter = new RowAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rows, not the full entity list, so in the grouped view it
                // picks that app's newest notification.
                openApp(rows.get(position).packageName);
            }
        });

        TextView mode = (TextView) findViewById(R.id.notify_intercept_mode);
        mode.setText(getModeText());
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mode is saved before open() reads it, which is what makes open() pick
                // the other screen.
                NotifyConfig.getInstance().setClassifyMode(getOtherMode());
                open(NotifyInterceptActivity.this);
                finish();
            }
        });
        findViewById(R.id.notify_intercept_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyDataManager.getInstance().clear();
                refresh();
            }
        });
        findViewById(R.id.notify_intercept_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the blocker off leaves the stored list as it is; only this screen
                // closes.
                NotifyDataManager.getInstance().setInterceptEnabled(NotifyInterceptActivity.this, false);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        List<NotifyEntity> entities = NotifyDataManager.getInstance().getEntities();
        // The count covers all stored entities, not the rows, so the grouped view still shows the
        // total. For example, 5 notifications from 2 apps show 5.
        countView.setText(getString(R.string.notify_intercept_count, entities.size()));
        rows = buildRows(entities);
        adapter.notifyDataSetChanged();
    }

    private void openApp(String packageName) {
        // The launch intent is null when the app has no launcher activity or is gone. The app's
        // notifications are removed either way.
        Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            startActivity(launch);
        }
        // Drops every stored notification of that app, not just the one tapped.
        NotifyDataManager.getInstance().remove(packageName);
        refresh();
    }

    protected List<NotifyEntity> buildRows(List<NotifyEntity> entities) {
        // The flat list shows the entities as loaded, newest first.
        return entities;
    }

    protected CharSequence getRowTitle(NotifyEntity entity) {
        // When a notification has no title, this falls back to the app's label, or to its package
        // name when the app is uninstalled.
        return entity.title != null ? entity.title
                : NotifyMemoryCache.getInstance().getLabel(this, entity.packageName);
    }

    protected int getModeText() {
        return R.string.notify_intercept_group;
    }

    protected int getOtherMode() {
        return NotifyConfig.MODE_GROUP;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public NotifyEntity getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so they shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row has its icon, title and content all set again below, so none keeps a
            // stale value.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.notify_item_intercept, parent, false);
            NotifyEntity entity = getItem(position);
            ((ImageView) view.findViewById(R.id.notify_item_icon)).setImageDrawable(
                    NotifyMemoryCache.getInstance().getIcon(NotifyInterceptActivity.this, entity.packageName));
            ((TextView) view.findViewById(R.id.notify_item_title)).setText(getRowTitle(entity));
            ((TextView) view.findViewById(R.id.notify_item_content)).setText(entity.content);
            return view;
        }
    }
}
