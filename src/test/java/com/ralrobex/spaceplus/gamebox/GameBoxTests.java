/*
 * Shared setup for the game box tests. resetDatabase drops the my_game singletons and the record
 * of started services. install adds a package with a launcher activity to Robolectric's package
 * manager. waitFor polls the main looper until a background result has arrived. Tests call
 * resetDatabase first, then install their apps, then start a page and waitFor its data.
 */
package com.ralrobex.spaceplus.gamebox;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDbHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the game box tests. */
public class GameBoxTests {

    /**
     * Drops the my_game singletons, which would otherwise keep an earlier test's database, and the
     * services the app's start asked for, so a test sees only the game box's own.
     */
    public static void resetDatabase() throws Exception {
        // Cleared first, so getNextStartedService later returns only services that the test itself
        // caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        for (Class<?> type : new Class<?>[]{MyGameDao.class, MyGameDbHelper.class}) {
            // Each class keeps its singleton in a static field named instance. Setting it to null
            // makes the next getInstance build a fresh one.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Installs an app with a launcher screen; category is ApplicationInfo.CATEGORY_*. */
    public static void install(String pkg, String label, int category, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.category = category;
        // Only FLAG_SYSTEM is set, so a non-system app has flags of 0.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // Answers a MAIN/LAUNCHER query restricted to this package with pkg.Main, so code that
        // looks for the app's launch screen finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /** Runs the main looper until the condition holds: background tasks post their results there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of idle plus a 10 ms sleep, about 3 s. The condition is checked once
        // more after the loop, so a timeout fails the test.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
