package com.ralrobex.spaceplus.main;

import android.os.Bundle;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;

/**
 * The home screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }
}
