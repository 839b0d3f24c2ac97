/*
 * Full-page screen that hosts GameBoostFragment and passes the "entry" extra to it and to
 * analytics. Two seconds after creation it reports a page view. It also reports menu opens, the
 * two menu actions, back and pause. Each report uses a page code chosen by whether
 * MyGameFragment.games is empty. BoostStateChecker is released when the activity is destroyed.
 */
package com.ralrobex.spaceplus.gamebox.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.GameBoostIntroductionActivity;
import com.ralrobex.spaceplus.gamebox.ShortcutTipsActivity;
import com.ralrobex.spaceplus.gamebox.event.GameBoxEvent;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.ui.fragment.GameBoostFragment;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * @Description:... 游戏加速
 */
public class GameBoostActivity extends BaseActivity {
    /**
     * Uses entry "1"; startAlternate uses "2", and GameBoostDialogActivity passes "4" to its
     * fragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GameBoostActivity.class);
        intent.putExtra("entry", "1");
        context.startActivity(intent);
    }

    public static void startAlternate(Context context) {
        Intent intent = new Intent(context, GameBoostActivity.class);
        intent.putExtra("entry", "2");
        context.startActivity(intent);
    }

    /**
     * Read from the launching intent; it is null when the activity is started without the extra.
     */
    private String entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameboost_activity_gamebox);
        entry = getIntent().getStringExtra("entry");
        getTitleBar().setBackEnabled(true);
        getTitleBar().setHomeEnabled(true);
        setPageTitle(R.string.gameboost_title);
        // Replaces whatever is in R.id.content, so only one GameBoostFragment is attached there.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                GameBoostFragment.newInstance(entry))
                .commit();

        // getPageCode runs when the delayed task fires, so the page view reflects
        // MyGameFragment.games two seconds after creation rather than at onCreate.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FBPageEvent.reportPV(null, getPageCode());
            }
        }, 2000);

        // getSupportActionBar can return null, and any exception here is swallowed, so menu-open
        // reporting is simply skipped.
        try {
            getSupportActionBar().addOnMenuVisibilityListener(new android.support.v7.app.ActionBar.OnMenuVisibilityListener() {
                @Override
                public void onMenuVisibilityChanged(boolean isMenuVisible) {
                    if (isMenuVisible) {
                        // Event "3" is sent when the overflow menu is shown.
                        FBPageEvent.simpleReport(null, getPageCode(), "3");
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BoostStateChecker.getInstance(BaseApplication.getInstance()).release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing first leaves only this activity's toolbar items in the menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.gameboost_menu_toolbar, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // The "more" action opens shortcut tips and sends two reports, one of which carries the
        // entry value.
        if (id == R.id.gameboost_menu_action_more) {
            // launcher shortcut tips
            ShortcutTipsActivity.start(this);
            GameBoxEvent.report(entry, "5", null, "0", "0");
            FBPageEvent.simpleReport(null, getPageCode(), "4");
        } else if (id == R.id.gameboost_menu_action_know) {
            GameBoostIntroductionActivity.start(this, "d002");
            FBPageEvent.simpleReport(null, getPageCode(), "2");
        } else {
            // Other items, such as home, fall through to the base class, whose return value is
            // passed on.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private String getPageCode() {
        String pageCode;
        // An empty game list gives "d004"; otherwise "d003". The dialog variant uses "d005"
        // instead.
        if (MyGameFragment.games.size() == 0) {
            pageCode = "d004";
        } else {
            pageCode = "d003";
        }
        return pageCode;
    }

    @Override
    protected boolean handleBack() {
        // Event "9" is sent before the base class decides how back is handled.
        FBPageEvent.simpleReport(null, getPageCode(), "9");
        return super.handleBack();
    }

    @Override
    public boolean onPauseRequested() {
        // Event "10" is sent before the base class handles the pause request.
        FBPageEvent.simpleReport(null, getPageCode(), "10");
        return super.onPauseRequested();
    }

}
