/*
 * Dialog-styled variant of the game boost screen, opened by the home-screen shortcut. It hosts
 * GameBoostFragment with entry "4" in dialog mode and closes when the root layout is tapped. It
 * sends a fixed "d009" report at once and a page view two seconds later, choosing "d004" or "d005"
 * by whether MyGameFragment.games is empty.
 */
package com.ralrobex.spaceplus.gamebox.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.ui.fragment.GameBoostFragment;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class GameBoostDialogActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameboost_dialog_gamebox);
        // asDialog is chained before commit, so the fragment is already in dialog mode when the
        // transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, GameBoostFragment.newInstance("4").asDialog()).commit();

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                FBPageEvent.reportPV(null, getPageCode());
            }
        }, 2000);
        FBPageEvent.simpleReport(null, "d009", "1");


        // A tap that reaches the root layout finishes the activity.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private String getPageCode() {
        String pageCode;
        if (MyGameFragment.games.size() == 0) {
            pageCode = "d004";
        } else {
            pageCode = "d005";
        }
        return pageCode;
    }

    @Override
    public void finish() {
        // Setting the decor view's alpha to 0 hides the content immediately, before finishing
        // runs.
        getWindow().getDecorView().setAlpha(0);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here just as in GameBoostActivity.
        BoostStateChecker.getInstance(BaseApplication.getInstance()).release();
    }
}
