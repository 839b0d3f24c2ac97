/*
 * Sets up the home screen in two steps: the menu fragment is added once, when the activity is
 * first created, and the recommend card above it is rebuilt on every resume from the home page's
 * card chain.
 */
package com.ralrobex.spaceplus.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.main.home.MoreFeaturesFragment;
import com.ralrobex.spaceplus.main.splashcard.SplashCardManager;
import com.ralrobex.spaceplus.main.splashcard.factory.SplashCardFeature;

/**
 * The home screen: the home page's recommend card over the "More features" menu.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // On a recreation the fragment manager restores the fragment itself, so adding it here
        // again would stack a second menu.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, MoreFeaturesFragment.newInstance(new Entrys("1012", null, null)))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup cardContainer = (ViewGroup) findViewById(R.id.main_recommend_card);
        // Clearing first keeps cards from piling up across resumes; a null card leaves the
        // container empty.
        cardContainer.removeAllViews();
        View card = SplashCardFeature.getInstance().createView(this, SplashCardManager.getInstance().getHomepageAction());
        if (card != null) {
            cardContainer.addView(card);
        }
    }
}
