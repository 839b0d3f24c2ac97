/*
 * Robolectric tests of BoostActivity, run against a fake process list that the ProcessHost shadow
 * feeds. setUp resets the clean result and seeds five processes: two of them, com.sys (flagged
 * true) and com.tiny (size 0), are never listed. Helpers open pages, wait for the scan or the
 * kills by polling the main looper, and read rows, the dial and text views. Every opened page is
 * kept and destroyed in tearDown. The tests cover ticking and boosting, the result page, the white
 * list, the detail dialog, the guide, the home-key restart, the tip and the shortcut menu.
 */
package com.ralrobex.spaceplus.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.engine.process.EngineState;
import com.ralrobex.spaceplus.boost.utils.BoostTabManager;
import com.ralrobex.spaceplus.boost.whitelist.WhiteListManager;
import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.applock.module.ui.AppLockActivity;
import com.ralsadex.applock.module.ui.AppLockActivityTest;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class BoostActivityTest {

    /**
     * 1024 * 1024 = 1048576 bytes. The int product fits before it is widened to long.
     */
    private static final long MB = 1024 * 1024;

    private final List<ActivityController<BoostActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        // Stores null as the clean result for 1 before each test; the boost test later checks that
        // none is left.
        EngineState.setCleanResult(1, null);
        ProcessHost.clear();
        // The third number is the size in MB: com.big, com.kept and com.mid give 300 + 150 + 100 =
        // 550 MB on the dial.
        ProcessHost.run("com.big", 101, 300, false);
        ProcessHost.run("com.mid", 102, 100, false);
        ProcessHost.run("com.sys", 103, 200, true);
        ProcessHost.run("com.tiny", 104, 0, false);
        ProcessHost.run("com.kept", 105, 150, false);
    }

    /** A page left alive would still hear the ads and broadcasts of later tests. */
    @After
    public void tearDown() {
        for (ActivityController<BoostActivity> page : pages) {
            page.destroy();
        }
    }

    /**
     * setup() runs create, start and resume. Adding the page to pages is what lets tearDown
     * destroy it.
     */
    ActivityController<BoostActivity> open(Intent intent) {
        ActivityController<BoostActivity> page = Robolectric.buildActivity(BoostActivity.class, intent).setup();
        pages.add(page);
        return page;
    }

    /** Starts the page as the launcher would and waits until the scan has filled the list and the dial has turned. */
    BoostActivity startScanned(Intent intent) throws InterruptedException {
        BoostActivity activity = open(intent).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Polls for up to 300 rounds of about 10 ms of real time until the list has at least two
        // items. The sleep gives work off the main looper time to post back. If the limit is hit,
        // the test goes on and fails at its assertions.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Lets the dial finish turning before the caller reads it.
        settle();
        return activity;
    }

    /**
     * Advances only the fake clock, so three seconds of animation cost no real time.
     */
    static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Searches only the child views currently attached, comparing the process_name label by
     * content. It throws AssertionError if no row matches.
     */
    static View row(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.process_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Returns labels in on-screen order and skips children that have no process_name view.
     */
    static List<String> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.process_name);
            if (label != null) {
                names.add(label.getText().toString());
            }
        }
        return names;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the number and the unit, for example "75 %".
     */
    static String dial(Activity activity) {
        return text(activity, R.id.boost_view_number) + " " + text(activity, R.id.boost_view_unit);
    }

    /**
     * Uses the page's own SizeFormatter split, so expected strings match the displayed format
     * without hard-coding it.
     */
    static String size(long bytes) {
        String[] parts = new String[2];
        SizeFormatter.splitForDisplay(bytes, parts);
        return parts[0] + " " + parts[1];
    }

    static void toggle(Activity activity, String name) {
        ((CheckBox) row(activity, name).findViewById(R.id.process_check)).performClick();
        // Settles so the dial animation ends after the checked size changes.
        settle();
    }

    /** Presses Boost and waits for the clean (killCount kills) and the rocket. */
    static void boost(Activity activity, int killCount) throws InterruptedException {
        activity.findViewById(R.id.boost_btn).performClick();
        // Polls up to 300 times until ProcessHost has recorded killCount kills, then settles so
        // the result page animates in.
        for (int i = 0; i < 300 && ProcessHost.killed().size() < killCount; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        settle();
    }

    @Test
    public void scanListsUserAppsBySizeAndTurnsTheDialToTheFreeableSize() throws Exception {
        BoostActivity activity = startScanned(new Intent());

        // Sorted largest first (300, 150, 100 MB); the system process and the zero-size process
        // are left out.
        assertEquals(Arrays.asList("com.big", "com.kept", "com.mid"), rows(activity));
        assertEquals(size(550 * MB), dial(activity));
        assertEquals("Boost", text(activity, R.id.boost_btn));
    }

    @Test
    public void tickingRowsChangesTheCheckedSizeTheDialAndTheButton() throws Exception {
        BoostActivity activity = startScanned(new Intent());

        // Unticking com.big leaves 150 + 100 = 250 MB.
        toggle(activity, "com.big");
        assertEquals(size(250 * MB), dial(activity));
        toggle(activity, "com.kept");
        toggle(activity, "com.mid");
        // With nothing ticked, the dial switches from a size to a percentage and the button reads
        // Done.
        assertEquals("75 %", dial(activity));
        assertEquals("Done", text(activity, R.id.boost_btn));
        // Ticking com.mid again brings the dial back to its 100 MB and the button back to Boost.
        toggle(activity, "com.mid");
        assertEquals(size(100 * MB), dial(activity));
        assertEquals("Boost", text(activity, R.id.boost_btn));
    }

    @Test
    public void boostKillsTheTickedAppsAndShowsWhatWasFreed() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        // Leaves com.big and com.kept ticked, so two kills are awaited and 300 + 150 = 450 MB is
        // expected as freed.
        toggle(activity, "com.mid");

        boost(activity, 2);

        // Kills follow the list order, and the unticked com.mid is spared.
        assertEquals(Arrays.asList("com.big", "com.kept"), ProcessHost.killed());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_complete).getVisibility());
        // The info line below cuts 450 / 3072 ≈ 14.6 down to 14 rather than rounding it up.
        assertEquals(size(450 * MB), text(activity, com.ralrobex.result.R.id.result_cleaned_value) + " "
                + text(activity, com.ralrobex.result.R.id.result_cleaned_unit));
        // 450 MB of the 3072 MB in use
        assertEquals("14% of used memory freed", text(activity, com.ralrobex.result.R.id.result_boost_info));
        // A finished boost leaves no clean result stored for 1.
        assertFalse(EngineState.hasCleanResult(1));
    }

    @Test
    public void theResultPageOffersTheAppLockUntilAPasswordIsSet() throws Exception {
        // Six installed apps, plus usage access, make the result page offer the app lock card.
        for (int i = 1; i <= 6; i++) {
            GameBoxTests.install("com.example.app" + i, "App " + i, ApplicationInfo.CATEGORY_UNDEFINED, false);
        }
        AppLockActivityTest.grantUsageAccess();
        BoostActivity activity = startScanned(new Intent());
        // All three listed apps are ticked by default, so three kills are awaited.
        boost(activity, 3);

        assertEquals("6 apps can be locked so that others cannot open them.", text(activity, com.ralrobex.result.R.id.recommend_text));
        // Six apps fill the fifth icon.
        assertNotNull(((ImageView) activity.findViewById(com.ralrobex.result.R.id.app_icon5)).getDrawable());
        // Tapping the card opens AppLockActivity.
        activity.findViewById(com.ralrobex.result.R.id.rootView).performClick();
        assertEquals(AppLockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PasswordManager.getInstance(activity).setPassword(WindowType.PinType, "2580");
        // pages.get(0) is the controller that startScanned opened. Cycling it lets the page see
        // the new password.
        pages.get(0).pause().stop().restart().start().resume();
        settle();
        // Once a password is set, the card's views are gone from the page.
        assertNull(activity.findViewById(com.ralrobex.result.R.id.recommend_text));
    }

    @Test
    public void reopenedSoonAfterACompleteBoostShowsTheResultWithoutScanning() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        boost(activity, 3);
        // Back after the boost finishes the page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        BoostActivity again = open(new Intent()).get();
        // There is no scan to wait for, so settling alone brings the result page in.
        settle();

        assertEquals(View.VISIBLE, again.findViewById(R.id.clean_complete).getVisibility());
        assertEquals("Memory is already optimized", text(again, com.ralrobex.result.R.id.result_boost_info));
        // Still three kills: reopening does not boost again.
        assertEquals(3, ProcessHost.killed().size());
    }

    @Test
    public void whiteListedAppsAreLeftOutUntilRemovedFromTheWhiteListPage() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        // Tapping a row opens its detail dialog, whose ignore button white-lists the app and drops
        // its row.
        row(activity, "com.kept").performClick();
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.process_ignore);
        settle();
        assertEquals(Arrays.asList("com.big", "com.mid"), rows(activity));

        // A new page also leaves com.kept out, so the white list outlives the page.
        activity = startScanned(new Intent());
        assertEquals(Arrays.asList("com.big", "com.mid"), rows(activity));

        activity.findViewById(R.id.menu_action_more).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The white-list menu entry starts PWLActivity, whose intent is then used to build that
        // page.
        menu.getContentView().findViewById(R.id.white_list_text_one).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        PWLActivity page = Robolectric.buildActivity(PWLActivity.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("com.kept", text(page, R.id.pwl_name));
        page.findViewById(R.id.pwl_remove).performClick();
        // Removing the app sets its white-list type for 1 back to TYPE_NONE, and the page reports
        // RESULT_CHANGED.
        assertEquals(WhiteListManager.TYPE_NONE, WhiteListManager.getInstance().getWhiteListType(1, "com.kept"));
        assertEquals(PWLActivity.RESULT_CHANGED, shadowOf(page).getResultCode());

        // Passes the result back to the boost page, then polls in 100 ms fake steps until the list
        // is rebuilt with all three rows.
        shadowOf(activity).receiveResult(open, shadowOf(page).getResultCode(), null);
        for (int i = 0; i < 300 && rows(activity).size() < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("com.big", "com.kept", "com.mid"), rows(activity));
    }

    @Test
    public void theDetailDialogCleansOneAppOrSendsItsSystemPageToForceStopIt() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        toggle(activity, "com.mid");

        // The detail dialog's clean acts on com.mid even though its row is unticked.
        row(activity, "com.mid").performClick();
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.process_clean);
        // Polls real time only until the kill is recorded, then settles so the list drops the row.
        for (int i = 0; i < 300 && ProcessHost.killed().isEmpty(); i++) {
            Thread.sleep(10);
        }
        settle();
        assertEquals(Arrays.asList("com.mid"), ProcessHost.killed());
        assertEquals(Arrays.asList("com.big", "com.kept"), rows(activity));

        row(activity, "com.big").performClick();
        // Force stop opens the system app details page for the package through a "package:" URI.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.process_force_stop);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.big", details.getDataString());
    }

    @Test
    public void aRowStaysAfterItsDetailDialogWhileTheAppRunsAndGoesOnceItStopped() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        ActivityController<BoostActivity> page = pages.get(0);
        row(activity, "com.kept").performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // com.kept is still running, so its row survives the restart after its dialog.
        page.pause().stop().restart().start().resume();
        settle();
        assertEquals(Arrays.asList("com.big", "com.kept", "com.mid"), rows(activity));

        row(activity, "com.big").performClick();
        ShadowDialog.getLatestDialog().dismiss();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Copies the list so that removing an entry does not depend on the returned list being
        // mutable.
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>(am.getRunningAppProcesses());
        // Drops the first running process, which the check below expects to be com.big, the first
        // one seeded.
        left.remove(0);
        shadowOf(am).setProcesses(left);
        page.pause().stop().restart().start().resume();
        settle();
        // com.big's dialog was opened and its process is gone, so its row is removed on restart.
        assertEquals(Arrays.asList("com.kept", "com.mid"), rows(activity));
    }

    @Test
    public void theFirstRunGuideShowsOnceATouchDismissesIt() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        View guide = activity.findViewById(R.id.layout_dim);
        assertEquals(View.VISIBLE, guide.getVisibility());

        // A single ACTION_DOWN at (10, 10) is enough to dismiss the guide and record that it was
        // shown.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(BoostPrefs.getInstance().isGuideShown());
        // A second page no longer shows the guide.
        assertEquals(View.GONE, startScanned(new Intent()).findViewById(R.id.layout_dim).getVisibility());
    }

    @Test
    public void backAfterMoreThanFiveMinutesAwayWithTheHomeKeyStartsAFreshPage() throws Exception {
        ActivityController<BoostActivity> page = open(new Intent());
        // A close-system-dialogs broadcast with reason "homekey" marks the page as left with the
        // home key. The looper must idle so the broadcast is delivered.
        page.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        page.pause().stop();
        // Six minutes is past the five-minute limit, so the page finishes on restart and starts a
        // new BoostActivity.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));

        page.restart().start().resume();

        assertTrue(page.get().isFinishing());
        assertEquals(BoostActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSuperAccelerationTipSendsTheUserToTurnTheServiceOn() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        // The count matches the three listed apps.
        assertEquals("Super acceleration can stop 3 running apps for good.", text(activity, R.id.tv_super_acc_tip));

        activity.findViewById(R.id.btn_enable_now).performClick();

        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Enabling also records accelerate state 2.
        assertEquals(2, BoostPrefs.getInstance().getAccelerateState());
    }

    @Test
    public void theMenuPinsTheOneTapBoostShortcut() throws Exception {
        BoostActivity activity = startScanned(new Intent());
        activity.findViewById(R.id.menu_action_more).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();

        // This menu entry pins a shortcut whose intent carries fromWhere "boost_shortcut" and
        // records the shortcut tab.
        menu.getContentView().findViewById(R.id.boost_list_text_three_lay).performClick();

        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("boost_shortcut", pinned.get(0).getIntent().getStringExtra("fromWhere"));
        assertTrue(BoostTabManager.isTabAdded(BoostTabManager.TAB_SHORTCUT));
    }

    @Test
    public void backFromTheShortcutOpensTheHomeScreen() {
        // Opened with the shortcut's extra, back leads to MainActivity instead of just closing.
        BoostActivity activity = open(new Intent().putExtra("fromWhere", "boost_shortcut")).get();

        activity.onBackPressed();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
