/*
 * Connects the game list view and its presenter. The presenter loads or removes games and returns
 * lists through showGames. The view reports isShortcutShown, so the presenter can decide whether
 * to call showShortcutGuide.
 */
package com.ralrobex.spaceplus.gamebox.mygame;

import com.ralrobex.spaceplus.gamebox.BaseView;
import com.ralrobex.spaceplus.gamebox.data.MyGame;

import java.util.List;

public interface MyGameContract {

    interface MyGamePresenter {

        void start();

        MyGameView getView();

        void refreshGames();

        void removeGame(String gameId);
    }

    interface MyGameView extends BaseView<MyGamePresenter> {
        void showGames(List<MyGame> gameList);

        boolean isShortcutShown();

        void showShortcutGuide();
    }
}
