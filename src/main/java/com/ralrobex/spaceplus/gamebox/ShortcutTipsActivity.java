/*
 * The tips page has one button, which collects the package names of the games in MyGameFragment's
 * shared list, in list order. It hands them all to GameShortcut and closes the page.
 */
package com.ralrobex.spaceplus.gamebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralrobex.spaceplus.gamebox.shortcut.GameShortcut;

/**
 * Tells what the game boost's home screen shortcut does and adds it, showing up to four of the
 * user's games on its icon.
 */
public class ShortcutTipsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShortcutTipsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameboost_activity_shortcut_tips);
        setPageTitle(R.string.gameboost_shortcut_tips_title);
        findViewById(R.id.add_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the list as it is at tap time; an empty list gives an empty array and
                // still creates the shortcut.
                String[] packages = new String[MyGameFragment.games.size()];
                for (int i = 0; i < packages.length; i++) {
                    // getId() is the package name, the form GameShortcut takes.
                    packages[i] = MyGameFragment.games.get(i).getId();
                }
                GameShortcut.createShortcut(ShortcutTipsActivity.this, packages);
                // Closing straight after the request returns the user to the screen they came
                // from.
                finish();
            }
        });
    }
}
