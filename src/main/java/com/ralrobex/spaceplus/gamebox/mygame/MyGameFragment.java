/*
 * Shows the user's games in a four-column grid. onViewCreated builds a MyGamePresenterImpl over
 * the shared DAO, attaches the adapter and registers with EventBus until onDestroyView. Each
 * onResume and each finished game scan start a reload, whose result returns through showGames.
 * That call stores the list in a static field, which getPageName reads to choose a page code, and
 * reports the game count to analytics.
 */
package com.ralrobex.spaceplus.gamebox.mygame;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.BaseGameFragment;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.ShortcutTipsActivity;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralrobex.spaceplus.gamebox.event.GameBoxEvent;
import com.ralrobex.spaceplus.gamebox.service.GameBoxService;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends BaseGameFragment implements MyGameContract.MyGameView {
    private RecyclerView gameList;
    private TextView shortcutButton;
    private MyGameContract.MyGamePresenter presenter;
    private MyGameAdapter adapter;
    /**
     * Static, so it is shared by all instances: it starts empty, each showGames call replaces it,
     * and getPageName reads the last list shown by any instance.
     */
    public static List<MyGame> games = new ArrayList<MyGame>();

    @Override protected int getLayoutResId() {
        return R.layout.gameboost_fragment_mygame;
    }

    public static MyGameFragment newInstance(String entry) {
        MyGameFragment fragment = new MyGameFragment();
        Bundle arg = new Bundle();
        arg.putString("entry", entry);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's constructor calls setPresenter on this fragment, so the field receives
        // the same object twice.
        presenter = new MyGamePresenterImpl(this, MyGameDao.getInstance(BaseApplication.getContext()));

        gameList = (RecyclerView) findView(R.id.game_box);
        shortcutButton = (TextView) findView(R.id.create_shortcut);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setAutoMeasureEnabled(true);
        gameList.setLayoutManager(manager);
        adapter = new MyGameAdapter(presenter);
        gameList.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so scan events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; refreshGames then moves the loading onto a background executor.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void gameScanFinish(GameBoxService.ScanFinishedEvent event) {
        presenter.refreshGames();
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads on every resume, so games installed, removed or added elsewhere appear on
        // return.
        presenter.start();
    }

    @Override public void showGames(List<MyGame> gameList) {
        // The static list is replaced before the adapter is updated, so getPageName, which click
        // handlers call, sees the list being displayed.
        games = gameList;
        adapter.setGames(gameList);
        // Sends action "7" with "1" or "2" taken from BoostStateChecker.isEnabled, plus the game
        // count (0 when the list is null).
        GameBoxEvent.report(presenter.getView().getEntry(), "7",
                BoostStateChecker.getInstance(BaseApplication.getContext()).isEnabled() ? "1" : "2",
                String.valueOf(gameList == null ? 0 : gameList.size()), "0");
    }

    @Override public void showShortcutGuide() {
        shortcutButton.setVisibility(View.VISIBLE);
        shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, and then the click does
                // nothing.
                if (getActivity() != null) {
                    FBPageEvent.simpleReport(null, presenter.getView().getPageName(), "8");
                    GameBoxEvent.report(presenter.getView().getEntry(), "5", null, "0", "0");
                    ShortcutTipsActivity.start(getActivity());
                }
            }
        });
    }

    @Override public void setPresenter(MyGameContract.MyGamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override public boolean isShortcutShown() {
        // Uses the base fragment's isDialog result as the shortcut-shown flag.
        return isDialog();
    }

    @Override public boolean isAttached() {
        return isAdded();
    }

    @Override public void postToUi(Runnable runnable) {
        // Posts to the root view's queue, so the runnable runs on the UI thread.
        getRootView().post(runnable);
    }

    @Override public String getPageName() {
        // Returns "d004" when the static list is empty; otherwise "d005" if isShortcutShown is
        // true, else "d003".
        return games.size() == 0 ? "d004" : isShortcutShown() ? "d005" : "d003";
    }
}
