/*
 * Shows the privacy_activity layout under the same title string that SettingActivity uses for its
 * privacy row. The page adds no logic of its own.
 */
package com.ralrobex.spaceplus.setting.privacy;

import android.os.Bundle;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;

/**
 * The privacy policy the splash screen's agreement links to.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.main_splash_agree_privacy);
        setContentView(R.layout.privacy_activity);
    }
}
