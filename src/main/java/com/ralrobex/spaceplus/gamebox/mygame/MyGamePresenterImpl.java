/*
 * Loads saved games off the main thread and hands them to the view. refreshGames collects the
 * installed package names from PackageManager and deletes stored games whose package is missing,
 * then returns the rest. removeGame sets a game's state to -1 and reloads. Both run as AsyncTasks
 * on the TaskExecutors executor and deliver their result only while the view is attached.
 */
package com.ralrobex.spaceplus.gamebox.mygame;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

public class MyGamePresenterImpl implements MyGameContract.MyGamePresenter {
    private MyGameContract.MyGameView view;
    private MyGameDao dao;

    public MyGamePresenterImpl(MyGameContract.MyGameView view, MyGameDao dao) {
        this.view = view;
        this.dao = dao;
        // Registers itself with the view, so the view's presenter field points to this object.
        view.setPresenter(this);
    }

    @Override public void start() {
        refreshGames();
    }

    @Override public void refreshGames() {
        new AsyncTask<Object, Object, List<MyGame>>() {
            @Override protected List<MyGame> doInBackground(Object... voids) {
                List<String> installedPackages = new ArrayList<String>();
                try {
                    PackageManager manager = BaseApplication.getContext().getPackageManager();
                    List<PackageInfo> packInfos = manager.getInstalledPackages(0);
                    for (int i = 0; i < packInfos.size(); i++) {
                        PackageInfo packInfo = packInfos.get(i);
                        // The branch is empty, so system packages are added like any other.
                        if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            //System packs
                        }
                        installedPackages.add(packInfo.packageName);
                    }
                } catch (Throwable e) {
                    // If listing packages throws, all stored games are returned without pruning.
                    return dao.getAllGames();
                }

                // 如果没有安装此应用，则删除掉此游戏
                List<MyGame> result = dao.getAllGames();
                // Index loop with i-- after each removal, so the element shifted into slot i is
                // checked next: with [a,b,c] and b uninstalled, b goes at i=1, i returns to 1, and
                // c is checked there.
                for(int i = 0; i < result.size(); i++){
                    MyGame game = result.get(i);
                    if(!installedPackages.contains(game.getId())){
                        dao.delete(game.getId());
                        // Also starts a removeGame task; its updateState matches no row once the
                        // delete has run, but that task still reloads the list and calls
                        // showGames.
                        removeGame(game.getId());
                        result.remove(game);
                        i--;
                    }
                }

                return result;
            }

            @Override protected void onPostExecute(List<MyGame> games) {
                super.onPostExecute(games);
                if (view.isAttached()) {
                    view.showGames(games);
                    // The shortcut guide appears only when at least one game exists and the view
                    // reports the shortcut is not already shown.
                    if (games != null && games.size() > 0 && !view.isShortcutShown()) {
                        view.showShortcutGuide();
                    }
                }
            }
        }.executeOnExecutor(TaskExecutors.getExecutor());
    }

    @Override public void removeGame(final String gameId) {
        new AsyncTask<Object, Object, List<MyGame>>() {
            @Override protected List<MyGame> doInBackground(Object... voids) {
                // A state of -1 hides the game from getAllGames but keeps its row, so exists still
                // finds it and a later save updates it instead of inserting.
                dao.updateState(gameId, -1);
                return dao.getAllGames();
            }

            @Override protected void onPostExecute(List<MyGame> games) {
                super.onPostExecute(games);
                if (view.isAttached()) {
                    view.showGames(games);
                }
            }
        }.executeOnExecutor(TaskExecutors.getExecutor());
    }


    @Override public MyGameContract.MyGameView getView() {
        return view;
    }
}
