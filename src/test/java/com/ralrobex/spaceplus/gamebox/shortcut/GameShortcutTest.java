/*
 * Follows the shortcut path from ShortcutTipsActivity to the launcher's install broadcast. The
 * game list is set straight on MyGameFragment.games, with an uninstalled game placed before the
 * installed one whose icon is plain red. Clicking add_shortcut must broadcast a shortcut that
 * opens GameBoostDialogActivity. Its 192-pixel icon is checked pixel by pixel.
 */
package com.ralrobex.spaceplus.gamebox.shortcut;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.gamebox.ShortcutTipsActivity;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameShortcutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shortcutOpensTheGameBoxDialogWithTheGamesIcons() {
        GameBoxTests.install("com.example.puzzle", "Puzzle", ApplicationInfo.CATEGORY_GAME, false);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.puzzle", new ColorDrawable(Color.RED));
        // The shortcut icon is built from this static list, not from the DAO, so no database
        // set-up is needed.
        MyGameFragment.games = Arrays.asList(new MyGame("com.example.gone", "Gone", 1),
                new MyGame("com.example.puzzle", "Puzzle", 1));

        ShortcutTipsActivity.start(app);
        // Builds the tips screen from the intent that start recorded, so it gets whatever extras
        // start put on it.
        ShortcutTipsActivity tips = Robolectric.buildActivity(ShortcutTipsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        tips.findViewById(R.id.add_shortcut).performClick();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Game Boost", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The default passed is true, so this fails unless the extra is present and set to false.
        assertFalse(install.getBooleanExtra("duplicate", true));
        Intent open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameBoostDialogActivity.class.getName(), open.getComponent().getClassName());
        Bitmap icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        assertEquals(192, icon.getWidth());
        // (52,52) must show the installed game's red icon even though an uninstalled game comes
        // first in the list, and (140,52) must be the gameboost_accent colour.
        assertEquals(Color.RED, icon.getPixel(52, 52));
        assertEquals(app.getResources().getColor(R.color.gameboost_accent), icon.getPixel(140, 52));
    }
}
