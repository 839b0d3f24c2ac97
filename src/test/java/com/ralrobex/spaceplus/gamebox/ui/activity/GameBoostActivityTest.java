/*
 * Exercises the game box screens against a DAO holding two saved games. One is installed. The
 * other, saved with true and state 3, is not installed. With a readable app list, the box shows
 * the installed game plus an Add tile, and it deletes the uninstalled row. When the app list
 * cannot be read, both saved games are kept. Activities are reached through their static start
 * methods, then built from the recorded intent by start, and the grid helper waits for the
 * asynchronously loaded tiles.
 */
package com.ralrobex.spaceplus.gamebox.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.GameBoostIntroductionActivity;
import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.gamebox.ShortcutTipsActivity;
import com.ralrobex.spaceplus.gamebox.addgame.AddGameActivity;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBoostActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyGameDao dao;

    @Before
    public void setUp() throws Exception {
        GameBoxTests.resetDatabase();
        dao = MyGameDao.getInstance(app);
        BoostStateChecker.getInstance(app).setIntroductionShown();
        GameBoxTests.install("com.example.puzzle", "Puzzle", ApplicationInfo.CATEGORY_GAME, false);
        dao.save(new MyGame("com.example.puzzle", "Puzzle", 1), false);
        dao.save(new MyGame("com.example.gone", "Uninstalled", 3), true);
    }

    /**
     * Pops the most recent recorded activity intent, checks its target class, and builds that
     * activity from it. Each call consumes one recorded start, so calls must follow the order in
     * which the code under test starts screens.
     */
    private <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until both the adapter count and the attached child count equal tiles. The list fills
     * asynchronously and layout trails the adapter, so getChildAt reads complete tiles only once
     * both counts match.
     */
    private RecyclerView grid(final Activity activity, final int tiles) throws Exception {
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.game_box);
        GameBoxTests.waitFor(() -> grid.getAdapter().getItemCount() == tiles && grid.getChildCount() == tiles);
        return grid;
    }

    private RecyclerView grid(Activity activity) throws Exception {
        // Two tiles by default: the installed game and the Add tile.
        return grid(activity, 2);
    }

    @Test
    public void gameBoxShowsItsCardsAndTheInstalledGames() throws Exception {
        GameBoostActivity.start(app);
        GameBoostActivity activity = start(GameBoostActivity.class);
        assertEquals("Game Boost", activity.getActionBar().getTitle().toString());
        // Opening the box queues a game scan on the service.
        assertEquals("ACTION_SCAN_GAME", shadowOf(app).getNextStartedService().getAction());

        RecyclerView grid = grid(activity);
        assertEquals("Puzzle", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Add", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Loading the box removed the saved but uninstalled game from the DAO entirely.
        assertFalse(dao.exists("com.example.gone"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_shortcut).getVisibility());
        assertNotNull(activity.findViewById(R.id.memory_ball));
        assertTrue(((TextView) activity.findViewById(R.id.state)).getText().length() > 0);
        View wall = activity.findViewById(R.id.game_wall);
        assertTrue(((android.view.ViewGroup) wall).getChildCount() > 0);

        shadowOf(activity).clickMenuItem(R.id.gameboost_menu_action_more);
        start(ShortcutTipsActivity.class);
        shadowOf(activity).clickMenuItem(R.id.gameboost_menu_action_know);
        // The introduction screen must be opened with entry "d002".
        assertEquals("d002", start(GameBoostIntroductionActivity.class).getIntent().getStringExtra("entry"));

        // Child 1 is the Add tile, which opens AddGameActivity.
        grid.getChildAt(1).performClick();
        start(AddGameActivity.class);
    }

    @Test
    public void failedAppListReadKeepsTheSavedGames() throws Exception {
        // Swaps the static BaseApplication.appContext by reflection for a context whose package
        // manager throws. The field is static, so null is the target. The finally block restores
        // the application so later tests see the real context.
        Field context = BaseApplication.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, new ContextWrapper(app) {
            @Override
            public PackageManager getPackageManager() {
                throw new SecurityException("no package list");
            }
        });
        try {
            // Three tiles: both saved games plus Add. The install check could not run, so the
            // uninstalled game is kept and stays active.
            grid(Robolectric.buildActivity(GameBoostActivity.class).setup().get(), 3);
            assertTrue(dao.hasActiveGame("com.example.gone"));
        } finally {
            context.set(null, app);
        }
    }

    @Test
    public void tappedGameStartsAfterTheBoostAnimation() throws Exception {
        GameBoostActivity.start(app);
        RecyclerView grid = grid(start(GameBoostActivity.class));
        grid.getChildAt(0).performClick();

        GameBoostPlaneActivity plane = start(GameBoostPlaneActivity.class);
        // The game must not start by 3.9 s after the tap but must have started, and the plane
        // screen must be finishing, by 4.1 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(plane.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("com.example.puzzle", shadowOf(app).getNextStartedActivity().getPackage());
        assertTrue(plane.isFinishing());
    }

    @Test
    public void longPressDeletesTheGameFromTheBox() throws Exception {
        GameBoostActivity.start(app);
        final RecyclerView grid = grid(start(GameBoostActivity.class));
        // true means the game tile handles the long press, unlike the add tile.
        assertTrue(grid.getChildAt(0).performLongClick());

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Clicking the popup deletes the game. Only the Add tile remains, and the popup closes.
        // The row is kept but no longer active, and MyGameFragment.games becomes empty.
        popup.getContentView().performClick();
        GameBoxTests.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(popup.isShowing());
        assertFalse(dao.hasActiveGame("com.example.puzzle"));
        assertTrue(dao.exists("com.example.puzzle"));
        assertEquals(0, MyGameFragment.games.size());
    }

    @Test
    public void shortcutDialogShowsTheBoxAndClosesOnATapOutside() throws Exception {
        // Built without a start intent. The dialog shows the same two tiles, but without the
        // create-shortcut button.
        Activity dialog = Robolectric.buildActivity(GameBoostDialogActivity.class).setup().get();
        grid(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.create_shortcut).getVisibility());

        dialog.findViewById(R.id.root_layout).performClick();
        assertTrue(dialog.isFinishing());
    }
}
