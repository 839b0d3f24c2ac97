/*
 * isGame() asks the package manager about one package. An installed app is a game if it declares
 * either marker, and an app that is not installed never is. The single instance holds no state;
 * getInstance() ignores its context, and every check reads through the application context.
 */
package com.ralrobex.spaceplus.gamebox.filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Tells an installed game by what the app declares of itself: the game category (Android 8+) or
 * the older is-game flag. Apps that declare neither are left to the game server.
 */
public class GameFilter {

    private static GameFilter instance;

    public static synchronized GameFilter getInstance(Context context) {
        if (instance == null) {
            instance = new GameFilter();
        }
        return instance;
    }

    /**
     * The annotation silences the deprecated FLAG_IS_GAME that the fallback check still reads.
     */
    @SuppressWarnings("deprecation")
    public boolean isGame(String pkg) {
        try {
            ApplicationInfo info = BaseApplication.getAppContext().getPackageManager().getApplicationInfo(pkg, 0);
            // The category field only exists from Android 8.0 (API 26), so older versions skip
            // straight to the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && info.category == ApplicationInfo.CATEGORY_GAME) {
                return true;
            }
            return (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed, for example one just removed, is treated as not a
            // game.
            return false;
        }
    }
}
