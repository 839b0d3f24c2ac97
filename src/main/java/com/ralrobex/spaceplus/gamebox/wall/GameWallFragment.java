/*
 * newInstance() stores the entry in the arguments, which also gives asDialog() a bundle to write
 * into. The card's content comes entirely from its layout.
 */
package com.ralrobex.spaceplus.gamebox.wall;

import android.os.Bundle;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.BaseGameFragment;

/**
 * The game wall card. It has no source of recommended games, so it shows its title and that
 * there are no recommendations.
 */
public class GameWallFragment extends BaseGameFragment {

    /**
     * Use this factory, not the constructor: the card's entry and dialog flag are read from the
     * arguments it sets up.
     */
    public static GameWallFragment newInstance(String entry) {
        GameWallFragment fragment = new GameWallFragment();
        Bundle args = new Bundle();
        args.putString("entry", entry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.gameboost_fragment_game_wall;
    }
}
