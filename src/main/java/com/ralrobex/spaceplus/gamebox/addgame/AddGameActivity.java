/*
 * Shows a vertical list of installed apps the user can add as games. A RecyclerView is wired to an
 * AppListAdapter, which forwards picks to an AddGameController. onCreate builds the controller
 * with this activity as its view, gives the controller to the adapter, then asks it to load apps;
 * the list comes back through showApps. Picked package names stay in the controller until
 * onDestroy calls commitPackages, so the service receives them in one batch when the screen
 * closes.
 */
package com.ralrobex.spaceplus.gamebox.addgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;

import java.util.List;

public class AddGameActivity extends BaseActivity implements AddGameContract.AddGameView {
    private RecyclerView recyclerView;

    private AddGameContract.AddGamePresenter presenter;

    private AppListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddGameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameboost_activity_addgame);
        o().b(true);
        o().c(true);
        setPageTitle(R.string.gameboost_add_game_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter must exist before the adapter, because the adapter keeps it for its click
        // handlers. loadApps runs last so that showApps always has an adapter to fill.
        presenter = new AddGameController(this);
        adapter = new AppListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadApps();
        // Same page id as getPageName() and the adapter's click report. Keep all three in sync.
        FBPageEvent.reportPV(null, "d007");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends every package added during this visit in one call. If nothing was added, the
        // controller's list is still null and no call is made.
        presenter.commitPackages();
    }

    @Override
    protected boolean handleBack() {
        // Reports the back press under this screen's page id before the default back handling
        // runs.
        FBPageEvent.simpleReport(null,getPageName(),"10");
        return super.handleBack();
    }

    @Override
    public void setPresenter(AddGameContract.AddGamePresenter addGamePresenter) {

    }

    @Override
    public boolean isAttached() {
        // Always reports attached; AddGameController never checks it.
        return true;
    }

    @Override
    public void postToUi(Runnable runnable) {
        getHandler().post(runnable);
    }

    @Override
    public String getEntry() {
        return null;
    }

    @Override
    public String getPageName() {
        return "d007";
    }

    @Override
    public void showApps(List<PackageInfo> packageInfoList) {
        adapter.setApps(packageInfoList);
    }

    @Override
    public Context getHostContext() {
        // AddGameController passes this context to GameBoxService when it commits the picked
        // packages.
        return this;
    }
}
