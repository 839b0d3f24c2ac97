/*
 * Exercises the add-game page with three installed apps, one of them a system app. Two of the apps
 * are already saved with states 1 and -1. The test waits until every list item is drawn, checks
 * which apps are offered, and adds Racer. It then waits for the database write and checks that
 * closing the page starts exactly one upload service carrying only the added package.
 */
package com.ralrobex.spaceplus.gamebox.addgame;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddGameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedAppsAreSavedAndSentToTheServer() throws Exception {
        GameBoxTests.resetDatabase();
        // Taken after the reset, so the dao is built fresh for this test's Application.
        final MyGameDao dao = MyGameDao.getInstance(app);
        GameBoxTests.install("com.example.puzzle", "Puzzle", ApplicationInfo.CATEGORY_GAME, false);
        GameBoxTests.install("com.example.racer", "Racer", ApplicationInfo.CATEGORY_UNDEFINED, false);
        GameBoxTests.install("com.example.system", "System", ApplicationInfo.CATEGORY_UNDEFINED, true);
        // Puzzle is saved with state 1 and Racer with -1. Only Racer is expected to be offered
        // again.
        dao.save(new MyGame("com.example.puzzle", "Puzzle", 1), false);
        dao.save(new MyGame("com.example.racer", "Racer", -1), false);

        AddGameActivity.start(app);
        ActivityController<AddGameActivity> controller =
                Robolectric.buildActivity(AddGameActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        // Waits until the drawn rows match the adapter's count, so every title is on screen before
        // the titles are read.
        GameBoxTests.waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        View racer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString();
            titles.add(title);
            if (title.equals("Racer")) {
                racer = list.getChildAt(i);
            }
        }
        // indexOf is -1 for a missing title and never below, so the sum -1 + -1 + 1 = -1 holds
        // only when Puzzle and System are both absent. The message shows the titles on failure.
        assertEquals(titles.toString(), -1, titles.indexOf("Puzzle") + titles.indexOf("System") + 1);

        racer.findViewById(R.id.add).performClick();
        // The row marks the app as added at once, before the database write.
        assertEquals(View.VISIBLE, racer.findViewById(R.id.added).getVisibility());
        GameBoxTests.waitFor(() -> dao.hasActiveGame("com.example.racer"));
        // The second stored game is expected to be at state 3 after the add.
        assertEquals(3, dao.getAllGames().get(1).getState());

        // Services are read after destroy, by which point the upload is expected to have been
        // started.
        controller.pause().stop().destroy();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_ADD_PKG_TO_SERVER", upload.getAction());
        assertEquals(Arrays.asList("com.example.racer"), upload.getStringArrayListExtra("pkg"));
        // Exactly one service, since resetDatabase cleared the record of earlier ones.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
