/*
 * Shows the packages of WhiteListManager's list 1 in a ListView, each row with a label, an icon
 * and a remove button. onCreate loads the package names once into a list that the adapter reads
 * directly. remove updates the manager, then that same list, then redraws, and marks the activity
 * result so the caller knows to scan again. The empty view takes over once the last package is
 * gone.
 */
package com.ralrobex.spaceplus.boost;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.whitelist.WhiteListManager;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;

import java.util.List;

/**
 * The boost white list: the apps the user keeps out of the boost, each with a button to take it
 * off again. Taking one off sets result 2, so the boost page scans again.
 */
public class PWLActivity extends BaseActivity {

    /**
     * Returned to the starting activity after any removal; if nothing is removed, the result stays
     * at its default.
     */
    public static final int RESULT_CHANGED = 2;

    private List<String> packages;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity_pwl);
        setPageTitle(R.string.boost_menu_action_white_list_one);
        getTitleBar().setBackEnabled(true);
        // Reports a page view with the string extra stored under the key PWLActivity, which is
        // null if the starter passed none.
        FBPageEvent.reportPV(getIntent().getStringExtra("PWLActivity"), "3005");

        // The adapter and remove both work on this list object, so it must stay the same object
        // for the activity's whole life.
        packages = WhiteListManager.getInstance().getItems(1);
        ListView list = (ListView) findViewById(R.id.pwl_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return packages.size();
            }

            @Override
            public Object getItem(int position) {
                return packages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row view when the ListView offers one; the click listener is set
                // again on every bind, so a recycled row removes the package it shows now.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.boost_item_pwl, parent, false);
                final String packageName = packages.get(position);
                ((TextView) row.findViewById(R.id.pwl_name)).setText(getLabel(packageName));
                AppIconLoader.getInstance().loadIcon((ImageView) row.findViewById(R.id.pwl_icon), packageName, true);
                row.findViewById(R.id.pwl_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(packageName);
                    }
                });
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.pwl_empty));
    }

    /**
     * The shown list must shrink before notifyDataSetChanged, or the redraw would still include
     * the removed row; setResult may run many times, always with the same value.
     */
    private void remove(String packageName) {
        WhiteListManager.getInstance().removeItem(1, packageName);
        packages.remove(packageName);
        adapter.notifyDataSetChanged();
        setResult(RESULT_CHANGED);
    }

    /**
     * Falls back to the package name when the package is no longer installed, so an uninstalled
     * white-listed app still gets a row that can be removed.
     */
    private CharSequence getLabel(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
