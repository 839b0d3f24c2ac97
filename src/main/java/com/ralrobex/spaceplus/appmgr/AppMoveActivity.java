/*
 * Shows a plain list of app labels built from a copy of AppListManager's list taken at creation. A
 * tap launches the system details page for that app through ActivityLauncher. Changes to the
 * shared list after creation do not appear until the screen is opened again.
 */
package com.ralrobex.spaceplus.appmgr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving apps to the SD card: the app manager's apps in its current order; a tap opens the app's
 * system page, where its storage is changed.
 */
public class AppMoveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.appmgr_move_title);
        getTitleBar().setBackEnabled(true);
        // A copy, so tap positions keep matching the labels shown even if the shared list is
        // re-sorted or changed later.
        final List<InstalledPackageInfo> apps = new ArrayList<>(AppListManager.getInstance().getAppList());
        List<String> labels = new ArrayList<>();
        for (InstalledPackageInfo info : apps) {
            labels.add(info.label);
        }
        ListView listView = new ListView(this);
        // simple_list_item_1 shows one line of text per label.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uri.fromParts builds a "package:" URI from the package name, the form the
                // details settings action takes.
                ActivityLauncher.startActivity(AppMoveActivity.this, new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", apps.get(position).packageName, null)));
            }
        });
        // The ListView built in code is the whole content, with no layout file.
        setContentView(listView);
    }
}
