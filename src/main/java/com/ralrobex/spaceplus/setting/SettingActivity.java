/*
 * Shows a plain ListView of two rows, built in code with no layout file. Tapping a row starts the
 * screen at the same index of SCREENS, so the label array and SCREENS must keep the same order and
 * length.
 */
package com.ralrobex.spaceplus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;

/**
 * Settings: the quick-notify bar and the privacy policy.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Row i of the adapter opens entry i here. A row with no matching entry would throw
     * ArrayIndexOutOfBoundsException when clicked.
     */
    private static final Class<?>[] SCREENS = {QuickNotifyBarActivity.class, PrivacyActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.setting_title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.qnb_title_new), getString(R.string.main_splash_agree_privacy)}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SettingActivity.this, SCREENS[position]));
            }
        });
        setContentView(list);
    }
}
