/*
 * Container fragment that, each time its view is created, queues a game scan in GameBoxService. It
 * then fills three slots with BoostFragment, MyGameFragment and GameWallFragment, each given the
 * same entry. When this fragment is in dialog mode, each child is switched to dialog mode too. The
 * entry travels in the fragment's arguments, set by newInstance.
 */
package com.ralrobex.spaceplus.gamebox.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.BaseGameFragment;
import com.ralrobex.spaceplus.gamebox.boost.BoostFragment;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralrobex.spaceplus.gamebox.service.GameBoxService;
import com.ralrobex.spaceplus.gamebox.wall.GameWallFragment;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * @Description:... 由多个card组成
 */
public class GameBoostFragment extends BaseGameFragment {

    final String name = "GameBoost";

    private BoostFragment boostFragment;
    private MyGameFragment myGameFragment;
    private GameWallFragment gameWallFragment;


    /**
     * The entry is stored in the arguments Bundle, which the framework restores when the fragment
     * is recreated.
     */
    public static GameBoostFragment newInstance(String entry) {
        GameBoostFragment fragment = new GameBoostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entry);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.gameboost_fragment_gamebox;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //start scan service
        GameBoxService.startScan(BaseApplication.getInstance());
        init();

        //Boost Fragment
        boostFragment = BoostFragment.newInstance(getEntry());
        // Each child has its own transaction, and each replace clears whatever was already in that
        // slot.
        getChildFragmentManager().beginTransaction().replace(R.id.boost, boostFragment).commit();

        //My Game Fragment
        myGameFragment = MyGameFragment.newInstance(getEntry());
        getChildFragmentManager().beginTransaction().replace(R.id.my_game, myGameFragment).commit();

        //Game Wall Fragment
        gameWallFragment = GameWallFragment.newInstance(getEntry());
        getChildFragmentManager().beginTransaction().replace(R.id.game_wall, gameWallFragment).commit();

        // pass the dialog mode on to the child cards
        if (isDialog()) {
            boostFragment.asDialog();
            myGameFragment.asDialog();
            gameWallFragment.asDialog();
        }

    }

    private void init() {

    }


}
