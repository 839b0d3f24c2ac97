/*
 * Guards against a recycled view holder keeping a game tile's long-press delete. One holder is
 * first bound to a game. After the list is emptied, the same holder is bound again to position 0,
 * which is then the add tile. A long click on it must not be handled.
 */
package com.ralrobex.spaceplus.gamebox.mygame;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.ralrobex.spaceplus.gamebox.data.MyGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyGameAdapterTest {

    @Test
    public void addTileRecycledFromAGameHasNoDeleteLongPress() {
        MyGameAdapter adapter = new MyGameAdapter(null);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        MyGameAdapter.MyGameViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Gives the item view a parent, as it would have inside a laid-out list, before any long
        // click is tried.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(holder.itemView);
        adapter.setGames(Arrays.asList(new MyGame("com.example.puzzle", "Puzzle", 1)));
        adapter.onBindViewHolder(holder, 0);

        adapter.setGames(new ArrayList<MyGame>());
        // With an empty game list, position 0 can only be the add tile.
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.itemView.performLongClick());
    }
}
