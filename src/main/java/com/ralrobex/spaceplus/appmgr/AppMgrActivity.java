/*
 * Sets the layout and enables the title bar's back button. On a fresh start only, it adds
 * AppListFragment built from the base activity's entry info, with the page index copied into the
 * fragment's arguments. On recreation the fragment manager restores the fragment itself, so adding
 * it again would stack a second copy.
 */
package com.ralrobex.spaceplus.appmgr;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.appmgr.applist.AppListFragment;
import com.ralrobex.spaceplus.base.BaseActivity;

/**
 * The app manager screen: hosts AppListFragment. The intent's "index" extra picks the fragment's
 * page (2 is the usage page, which asks for usage access first); the default is 0.
 */
public class AppMgrActivity extends BaseActivity {
    private ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmgr_activity);
        contentContainer = (ViewGroup) findViewById(R.id.appmgr_content);
        getTitleBar().setBackEnabled(true);
        if (savedInstanceState == null) {
            AppListFragment fragment = AppListFragment.newInstance(entryInfo.pageEntry, entryInfo.funEntry);
            // The default of 0 applies when the intent has no index extra.
            fragment.getArguments().putInt("index", getIntent().getIntExtra("index", 0));
            getSupportFragmentManager().beginTransaction().add(R.id.appmgr_content, fragment).commit();
        }
    }

    /**
     * Returns the container view the fragment is placed in.
     */
    public ViewGroup getContentContainer() {
        return contentContainer;
    }
}
