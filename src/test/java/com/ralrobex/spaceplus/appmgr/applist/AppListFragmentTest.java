/*
 * Drives the app manager's list page against four fake installs, one of them a system app that
 * must never be listed, opened through its launcher intent. The helpers keep a fixed order: open
 * builds the activity and waits for the off-thread load, shownNames drains the looper and lays out
 * the RecyclerView so its rows exist, and clickRow lays out before it clicks. The tests cover
 * install and removal broadcasts, state restored on recreation, the sort menu and its move entry,
 * and the home key. They also cover usage sorting over SecularService's binder, the uninstall
 * chain with its tip, leftover scan and rate counter, the fast-uninstall switch, and the
 * usage-access grant flow.
 */
package com.ralrobex.spaceplus.appmgr.applist;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.appmgr.AppMoveActivity;
import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.notify.config.AppUnusedToastAction;
import com.ralrobex.spaceplus.service.SecularService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cleaner.extrasupport.AppManagerLauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AppMgrActivity> controller;
    private AppMgrActivity activity;

    @Before
    public void setUp() throws Exception {
        // Parsed fresh so each test starts from the config stored for it; only the fast-uninstall
        // test saves a config that turns the feature on.
        FeatureSwitch.parseConfig(app);
        // The sizes 300, 100, 200 and 500 become the byte lengths of the fake APK files; the
        // system app carries FLAG_SYSTEM and appears in no expected list.
        install("com.a.alpha", "Alpha", 300, false);
        install("com.b.beta", "Beta", 100, false);
        install("com.c.gamma", "Gamma", 200, false);
        install("com.android.sys", "System", 500, true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeRowOpensTheListWhichFollowsInstallsRemovalsAndRecreation() throws Exception {
        open();
        // Name order, with the system app left out.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), shownNames());

        // Delta is installed and announced while Beta is removed; the open list follows both
        // without being reopened.
        install("com.d.delta", "Delta", 10, false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.d.delta")));
        remove("com.b.beta");
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma"), shownNames());

        clickRow(0);
        // recreate goes through save and restore and yields a new activity instance, so the field
        // must be reassigned.
        controller.recreate();
        activity = controller.get();
        // Restored from the saved state at once, with its selection, not reloaded.
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma"), rowTexts(R.id.appmgr_item_name));
        // Row 0 was clicked before recreation, and its checkbox is still checked afterwards.
        assertTrue(((CheckBox) list().getChildAt(0).findViewById(R.id.appmgr_item_check)).isChecked());
    }

    @Test
    public void sortMenuOrdersByNameAndSizeAndOpensTheMoveScreenOnce() throws Exception {
        open();
        // The move entry stays hidden until removable external storage is present.
        View move = openSortMenu().getContentView().findViewById(R.id.appmgr_sort_move);
        assertEquals(View.GONE, move.getVisibility());
        openSortMenu().getContentView().findViewById(R.id.appmgr_sort_size).performClick();
        // The size order is descending: Alpha 300, Gamma 200, Beta 100 bytes.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), shownNames());
        assertEquals("By size", text(R.id.appmgr_sorttype_tv));

        // Mounted, removable primary external storage makes moving apps possible, so the move
        // entry now shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        shadowOf(app).clearNextStartedActivities();
        move = openSortMenu().getContentView().findViewById(R.id.appmgr_sort_move);
        assertEquals(View.VISIBLE, move.getVisibility());
        move.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppMoveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("selected_tab_index", -1));

        // A pause and resume must not open the move screen a second time, and the size sort must
        // persist.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("By size", text(R.id.appmgr_sorttype_tv));
    }

    @Test
    public void theHomeKeyClosesAnOpenMenu() throws Exception {
        open();
        PopupWindow menu = openSortMenu();
        assertTrue(menu.isShowing());

        // A close-system-dialogs broadcast with reason "homekey" is what a home press sends; the
        // page must dismiss its open popup on it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void usageSortReadsLastOpenTimesOverTheSecularServiceBinder() throws Exception {
        // SecularService's binder is built directly and registered with the shadow, so binding to
        // that component returns it and the page reads last-open times through it.
        IBinder binder = Robolectric.buildService(SecularService.class).get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SecularService.class), binder);
        // Times are written into the prefs the service reads; Beta has none.
        usedTimes().edit().putLong("com.a.alpha", 1000L).putLong("com.c.gamma", 3000L).commit();
        open();
        openSortMenu().getContentView().findViewById(R.id.appmgr_sort_freq).performClick();
        // Never seen opened first, then the least recently opened.
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), shownNames());
    }

    @Test
    public void uninstallStartsTheSystemDialogsThenShowsTheTipAndScansLeftovers() throws Exception {
        open();
        // The bottom bar with uninstall and move stays hidden until a row is picked.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_uninstall_and_move).getVisibility());
        // Rows 0 and 2 are Alpha and Gamma.
        clickRow(0);
        clickRow(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_uninstall_and_move).getVisibility());

        activity.findViewById(R.id.btn_move_uninstall).performClick();
        List<String> deleted = new ArrayList<>();
        // Drains every started activity; each must be a delete request, and since their order is
        // not fixed they are sorted before the comparison.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, intent.getAction());
            // For "package:com.a.alpha" the scheme-specific part is "com.a.alpha".
            deleted.add(intent.getData().getSchemeSpecificPart());
        }
        Collections.sort(deleted);
        assertEquals(Arrays.asList("com.a.alpha", "com.c.gamma"), deleted);

        // After the first of two removals the tip must not show yet.
        remove("com.a.alpha");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment"));
        remove("com.c.gamma");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment tip = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment");
        assertTrue(tip.getDialog().isShowing());
        assertEquals(Arrays.asList("Beta"), shownNames());
        // The counter reads 1 after two apps were removed, so it rises once per finished uninstall
        // batch.
        assertEquals(1, app.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("uninstall_count", 0));
        // The leftover scan goes to SecularService with the removed packages in "pkgnames".
        Intent scan = nextStartedService();
        assertEquals(SecularService.class.getName(), scan.getComponent().getClassName());
        assertEquals(Arrays.asList("com.a.alpha", "com.c.gamma"), scan.getStringArrayListExtra("pkgnames"));
    }

    @Test
    public void fastUninstallTipOpensAccessibilitySettingsAndTheMenuSwitchesItOff() throws Exception {
        ConfigStore.getInstance(app).saveGrayConfig("{\"fast_uninstall\":1}");
        // Saved and parsed before open, so the page starts with fast uninstall offered; the tips
        // bar shows because the service is not yet enabled.
        FeatureSwitch.parseConfig(app);
        open();
        View tips = activity.findViewById(R.id.lay_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Enabling the service in settings and then resuming the page hides the tips bar and
        // relabels the button.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MonitorAccessibilityService.class.getName());
        controller.pause().resume();
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals("Fast uninstall", text(R.id.btn_move_uninstall));

        // The overflow item turns the mode off, relabels the button "Uninstall" and records an
        // analytics event as the last hit.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_action_more).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_action_more);
        TextView item = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_text);
        assertEquals("Turn off fast uninstall", item.getText().toString());
        item.performClick();
        assertEquals("Uninstall", text(R.id.btn_move_uninstall));
        List<Map<String, String>> hits = SpaceApplication.getInstance().getTracker().getHits();
        assertEquals("应用管理-关闭快捷卸载", hits.get(hits.size() - 1).get("&ea"));
    }

    @Test
    public void usagePageAsksForAccessAndComesBackWhenGranted() throws Exception {
        // Usage access starts at MODE_DEFAULT, so the app does not hold the permission.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        // launchFeature(app, 4) starts the page with the intent opened here; with usage access
        // missing, the page shows the grant button instead of the list.
        AppUnusedToastAction.getInstance().launchFeature(app, 4);
        open(shadowOf(app).getNextStartedActivity());
        View grant = activity.findViewById(R.id.set_grant_btn);
        assertTrue(grant.isShown());
        assertEquals(View.GONE, list().getVisibility());

        grant.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // 600 ms of looper time let the delayed hint toast show.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(app.getString(R.string.appmgr_freq_permit_anim_tips), ShadowToast.getTextOfLatestToast());

        // Changing the op to allowed and idling is enough for the page to start AppMgrActivity
        // again with CLEAR_TOP and SINGLE_TOP set.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        shadowOf(getMainLooper()).idle();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppMgrActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());

        // On resume the grant panel's parent is hidden and the list is shown.
        controller.pause().resume();
        assertEquals(View.GONE, ((View) grant.getParent()).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    private void open() throws Exception {
        AppManagerLauncher.start(app);
        open(shadowOf(app).getNextStartedActivity());
    }

    private void open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(AppMgrActivity.class, intent).setup();
        activity = controller.get();
        // Polls up to 500 rounds of 10 ms until the list has rows, then idles once more so updates
        // posted by the load finish.
        for (int i = 0; i < 500 && list().getAdapter().getItemCount() == 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    private void install(String pkg, String label, int size, boolean system) throws Exception {
        // A zero-filled file of the given length stands as the APK; its length is the size the
        // size sort compares.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        // FLAG_SYSTEM marks the app that the list must leave out.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void remove(String pkg) {
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        // This only idles, with no delay; callers advance the clock themselves when the tip's
        // delay matters.
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences usedTimes() {
        // The prefs AppUsedManager keeps its times in.
        return app.getSharedPreferences("app_used_times", Context.MODE_PRIVATE);
    }

    private PopupWindow openSortMenu() {
        // Tapping the sort label opens the menu as a popup, which is the latest popup the shadow
        // recorded.
        activity.findViewById(R.id.appmgr_sorttype_tv).performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    private Intent nextStartedService() {
        // Skips started services until one has service_check_type 6; the skipped intents are
        // consumed, and null means no such start happened.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getIntExtra("service_check_type", 0) == 6) {
                return intent;
            }
        }
        return null;
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.app_list_view);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void clickRow(int position) {
        // Lays the list out first so the row's view exists before it is clicked.
        shownNames();
        list().getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> shownNames() {
        shadowOf(getMainLooper()).idle();
        return rowTexts(R.id.appmgr_item_name);
    }

    private List<String> rowTexts(int id) {
        RecyclerView list = list();
        int exactly = View.MeasureSpec.EXACTLY;
        // Measures and lays out at a fixed 1080 by 4000 so a view is created for every row; only
        // laid-out children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
