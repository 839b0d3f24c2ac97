/*
 * Tests when CpuShortcutManager asks the launcher for a desktop shortcut to the CPU cooler.
 * Favorites, a fake launcher provider, answers the installed-shortcut query from a list of intent
 * strings. cloud saves the two cloud switches, and requests collects the INSTALL_SHORTCUT
 * broadcasts that were sent. setUp drops two singletons and empties the desktop, so each test
 * starts with this test's Application and no shortcuts.
 */
package com.ralrobex.spaceplus.cpu.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ralrobex.spaceplus.cpu.CPUCheckActivity;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlDisplayBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuShortcutManagerTest {

    /**
     * Fetched once per test instance and not reset in setUp, unlike the two singletons it works
     * with.
     */
    private final CpuShortcutManager manager = CpuShortcutManager.getInstance();

    /** The launcher's desktop: the intents of its shortcuts. */
    public static class Favorites extends ContentProvider {
        /**
         * Static so that tests can fill it directly. setUp empties it.
         */
        static final List<String> intents = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"intent"});
            // Reads the first selection argument with every % removed. A row matches if its intent
            // contains what is left, so args must hold at least one value.
            String part = args[0].replace("%", "");
            for (String intent : intents) {
                if (intent.contains(part)) {
                    cursor.addRow(new Object[]{intent});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Both singletons keep the Application of the test that made them.
        for (Class<?> type : new Class<?>[]{CpuConfigPrefs.class, LauncherUtils.class}) {
            // Each class keeps its singleton in a static field named instance. Setting it to null
            // makes the next getInstance build a new one with this test's Application.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Favorites.intents.clear();
        // Registered under the com.android.launcher3.settings authority, so queries to that
        // authority reach Favorites.
        Robolectric.setupContentProvider(Favorites.class, "com.android.launcher3.settings");
    }

    /**
     * first becomes cpushortcut and second becomes cpushortcutSecondSwitch in the saved cloud
     * config.
     */
    static void cloud(int first, int second) {
        CloudControlDisplayBean bean = new CloudControlDisplayBean();
        bean.cpuControl = new CloudControlDisplayBean.CpuControl();
        bean.cpuControl.cpushortcut = first;
        bean.cpuControl.cpushortcutSecondSwitch = second;
        ConfigPreferences.getInstance().saveConfig(bean);
    }

    static List<Intent> requests() {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only shortcut-install broadcasts are collected. Anything else the app broadcasts is
            // ignored.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void withoutCloudConfigItIsAskedForOnceAndOpensTheCoolerWhoseBackGoesHome() {
        manager.checkAndCreateShortcut();
        manager.checkAndCreateShortcut();

        // Two calls make a single request.
        assertEquals(1, requests().size());
        assertEquals("CPU cooler", requests().get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = requests().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("cpu_check_shortcut", open.getStringExtra("fromWhere"));

        ActivityController<CPUCheckActivity> page = Robolectric.buildActivity(CPUCheckActivity.class, open).setup();
        page.get().onBackPressed();
        // Opened from the shortcut, back goes to MainActivity instead of only finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        // Opening the page from the shortcut asks for no further shortcut.
        assertEquals(1, requests().size());
        page.destroy();
    }

    @Test
    public void theSecondCloudRoundAsksOnceMoreAndClosedSwitchesNever() {
        // With both switches at 0, nothing is asked for.
        cloud(0, 0);
        manager.checkAndCreateShortcut();
        assertEquals(0, requests().size());

        // The second switch alone gives one request across two calls and leaves one-tab off.
        cloud(0, 1);
        manager.checkAndCreateShortcut();
        manager.checkAndCreateShortcut();
        assertEquals(1, requests().size());
        assertFalse(CpuConfigPrefs.getInstance().isOneTabEnabled());

        // Turning on the first switch adds one more request, for 2 in all, and turns one-tab on.
        cloud(1, 1);
        manager.checkAndCreateShortcut();
        manager.checkAndCreateShortcut();
        assertEquals(2, requests().size());
        assertTrue(CpuConfigPrefs.getInstance().isOneTabEnabled());
    }

    @Test
    public void aShortcutAlreadyOnTheDesktopIsNotAskedForAgain() {
        // Builds the launcher's intent-URI form for components of this app.
        String ours = "#Intent;component=" + RuntimeEnvironment.getApplication().getPackageName();
        Favorites.intents.add(ours + "/.boost.BoostActivity;end");
        // A shortcut to another activity of this app does not count as the cooler's.
        assertFalse(CpuShortcutManager.isShortcutInstalled(CpuShortcutManager.SHORTCUT_NAME));

        Favorites.intents.add(ours + "/.cpu.CPUCheckActivity;end");
        manager.checkAndCreateShortcut();

        assertEquals(0, requests().size());
    }
}
