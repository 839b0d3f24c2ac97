/*
 * Asks the launcher to pin a shortcut that opens BoostActivity, through ShortcutManager on API 26
 * and above and through the legacy install broadcast below that. It then records in BoostPrefs
 * that the shortcut was requested, and isTabAdded reads that record back. recordBoost stamps the
 * current time as the last boost. One shared instance serves all callers.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.util.stat.StatisticsUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The one-tap boost shortcut on the home screen, which opens BoostActivity with
 * fromWhere=boost_shortcut, and the time of the last boost.
 */
public class BoostTabManager {

    /**
     * Type key under which BoostPrefs records the home-screen shortcut.
     */
    public static final int TAB_SHORTCUT = 1;

    private static final BoostTabManager instance = new BoostTabManager();

    public static BoostTabManager getInstance() {
        return instance;
    }

    public static boolean isTabAdded(int type) {
        return BoostPrefs.getInstance().isTabAdded(type);
    }

    public static void reportTabAdded() {
        StatisticsUtils.logEvent(StatisticsUtils.encodeKey("Boost_tab_added"));
    }

    public void addTab() {
        Context context = BaseApplication.getAppContext();
        Intent launch = new Intent(context, BoostActivity.class);
        // ShortcutInfo rejects an intent with no action, so ACTION_MAIN is set. NEW_TASK lets the
        // launcher start it from outside any app task, and CLEAR_TOP closes activities above an
        // existing BoostActivity.
        launch.setAction(Intent.ACTION_MAIN);
        launch.putExtra("fromWhere", "boost_shortcut");
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String label = context.getString(R.string.boost_shortcut_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // With no manager, or a launcher that cannot pin, nothing is requested and the added
            // flag stays unset.
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            // The id "boost_tab" is fixed, so repeat requests refer to the same shortcut. The user
            // still confirms the pin, while the flag below is written as soon as the request is
            // made.
            manager.requestPinShortcut(new ShortcutInfo.Builder(context, "boost_tab")
                    .setShortLabel(label)
                    .setIcon(Icon.createWithResource(context, R.drawable.boost_rocket))
                    .setIntent(launch)
                    .build(), null);
        } else {
            Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            add.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.boost_rocket));
            // Asks launchers that honour this extra not to add a second copy.
            add.putExtra("duplicate", false);
            context.sendBroadcast(add);
        }
        BoostPrefs.getInstance().setTabAdded(TAB_SHORTCUT);
    }

    public void recordBoost() {
        BoostPrefs.getInstance().setLastBoostTime(System.currentTimeMillis());
    }
}
