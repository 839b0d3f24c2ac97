/*
 * Reads the family-app list once at creation, shows each app's name in a plain list, and on a tap
 * opens a view intent for that app. The names list is built in the same order as apps, so a tapped
 * position indexes apps directly.
 */
package com.ralrobex.spaceplus.main.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.store.HawkFamilyStore;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The family apps HawkFamilyStore holds; a tap opens the app's page (its url, else its market
 * page).
 */
public class HawkFamilyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.main_interesting_family);
        HawkFamilyBean bean = HawkFamilyStore.getInstance().get();
        // A missing bean or missing data gives an empty list, so the screen shows no rows rather
        // than failing.
        final List<HawkFamilyBean.FamilyApp> apps = bean != null && bean.getData() != null
                ? bean.getData() : new ArrayList<HawkFamilyBean.FamilyApp>();
        List<String> names = new ArrayList<>();
        for (HawkFamilyBean.FamilyApp app : apps) {
            names.add(app.name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HawkFamilyBean.FamilyApp app = apps.get(position);
                // An empty or null url falls back to the market details uri built from
                // packageName, so every row opens something.
                String url = !TextUtils.isEmpty(app.url) ? app.url : "market://details?id=" + app.packageName;
                ActivityLauncher.startActivity(HawkFamilyActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        setContentView(list);
    }
}
