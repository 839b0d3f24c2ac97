/*
 * Checks MyGameDao against a freshly reset database. Rows with a positive state are listed as
 * games. Rows with a non-positive state are still stored but hidden. A hidden game comes back only
 * through a save whose second argument is true. setUp resets before taking the singleton, so each
 * test begins with an empty list, which the first assertion relies on.
 */
package com.ralrobex.spaceplus.gamebox.data.db;

import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.gamebox.data.MyGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyGameDaoTest {

    private MyGameDao dao;

    @Before
    public void setUp() throws Exception {
        GameBoxTests.resetDatabase();
        dao = MyGameDao.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlyPositiveStatesAreGames() {
        assertTrue(dao.getAllGames().isEmpty());
        dao.save(new MyGame("a.filter", "Filter", 1), false);
        dao.save(new MyGame("b.server", "Server", 2), false);
        dao.save(new MyGame("c.user", "User", 3), true);
        dao.save(new MyGame("d.notgame", "Not a game", -2), false);

        // Three of the four saves have positive states, so the -2 row is left out. a.filter comes
        // first, and that is both its save order and its id order.
        List<MyGame> games = dao.getAllGames();
        assertEquals(3, games.size());
        assertEquals("a.filter", games.get(0).getId());
        assertEquals("Filter", games.get(0).getName());
        assertEquals(1, games.get(0).getState());
        // A stored row with state -2 exists yet is not an active game; an id never saved does not
        // exist at all.
        assertFalse(dao.hasActiveGame("d.notgame"));
        assertTrue(dao.exists("d.notgame"));
        assertFalse(dao.exists("e.unknown"));
    }

    @Test
    public void removedGameStaysHiddenUntilTheUserAddsItAgain() {
        dao.save(new MyGame("a.game", "Game", 1), false);
        dao.updateState("a.game", -1);
        assertFalse(dao.hasActiveGame("a.game"));

        // After the -1 update, a save with false leaves the game hidden; only the save with true
        // below brings it back, with its new name and state 3.
        dao.save(new MyGame("a.game", "Game 2", 1), false);
        assertTrue(dao.getAllGames().isEmpty());

        dao.save(new MyGame("a.game", "Game 2", 3), true);
        assertEquals(3, dao.getAllGames().get(0).getState());
        assertEquals("Game 2", dao.getAllGames().get(0).getName());

        // delete removes the row itself, unlike the -1 state, which left exists true.
        dao.delete("a.game");
        assertFalse(dao.exists("a.game"));
    }
}
