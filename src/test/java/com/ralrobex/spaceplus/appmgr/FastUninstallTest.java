/*
 * Turns on the fast_uninstall gray switch, installs three fake apps and opens the app manager. The
 * tests then play the system's side by hand: uninstall dialogs reach MonitorAccessibilityService
 * as node trees, and removals arrive as PACKAGE_REMOVED broadcasts. The service may press OK only
 * for apps the user picked and only while the feature is on. The uninstall tip dialog must appear
 * only after the last picked app is gone, even if the feature was switched off or the service
 * unbound midway. Tracker hits count the confirmed uninstalls.
 */
package com.ralrobex.spaceplus.appmgr;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.store.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import cleaner.extrasupport.AppManagerLauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app manager's fast uninstall: the accessibility service confirms the system's uninstall dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FastUninstallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AppMgrActivity> controller;
    private AppMgrActivity activity;
    private MonitorAccessibilityService service;

    @Before
    public void setUp() throws Exception {
        // Stores a gray config that enables fast_uninstall and parses it at once, so the switch is
        // on before the activity reads it.
        ConfigStore.getInstance(app).saveGrayConfig("{\"fast_uninstall\":1}");
        FeatureSwitch.parseConfig(app);
        install("com.a.alpha", "Alpha");
        install("com.b.beta", "Beta");
        install("com.c.gamma", "Gamma");
        // The service is enabled in secure settings before the page opens, so the page starts in
        // fast-uninstall mode with its tips bar hidden.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MonitorAccessibilityService.class.getName());
        // The service is only created, not connected; the tests call its callbacks directly.
        service = Robolectric.buildService(MonitorAccessibilityService.class).create().get();
        AppManagerLauncher.start(app);
        // The intent AppManagerLauncher started is captured and used to build the activity, so the
        // page sees the same extras as a real launch.
        controller = Robolectric.buildActivity(AppMgrActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // Polls up to 500 rounds of 10 ms until the list has rows, since they are loaded off the
        // main thread.
        for (int i = 0; i < 500 && list().getAdapter().getItemCount() == 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        // A full teardown unregisters the page's receivers, so broadcasts sent by one test do not
        // reach another test's activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void theServiceConfirmsEachPickedAppThenTheTipShows() {
        // In name order rows 0 and 2 are Alpha and Gamma, which leaves Beta unpicked.
        uninstall(0, 2);
        assertEquals("Fast uninstall", ((TextView) activity.findViewById(R.id.btn_move_uninstall)).getText().toString());
        // Baseline count of success hits before any dialog is shown.
        int hits = enableResults();
        // A dialog for an app that was not picked must be left alone.
        assertFalse("an app the user did not pick", showDialog("Beta"));
        assertTrue(showDialog("Gamma"));
        remove("com.c.gamma");
        // The dialogs need not come in the order the apps were picked: Gamma is confirmed before
        // Alpha.
        assertTrue(showDialog("Alpha"));
        remove("com.a.alpha");
        // Two confirmed removals add exactly two success hits.
        assertEquals("type 3 reported as a fast uninstall each", hits + 2, enableResults());
        // showDialog checks at every dialog that the tip is still absent, so it appeared only
        // after the last removal.
        assertNotNull("type 2 let the tip show", activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment"));
    }

    @Test
    public void switchedOffInTheMenuMeanwhileTheUserConfirmsAndTheTipStillShows() {
        uninstall(0, 1);
        assertTrue(showDialog("Beta"));
        remove("com.b.beta");
        // Opening the overflow and tapping its item switches fast uninstall off while Alpha's
        // dialog is still to come.
        shadowOf(activity).clickMenuItem(R.id.menu_action_more);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_text).performClick();
        // With the feature off the service leaves the dialog to the user, yet removing the last
        // picked app still brings up the tip.
        assertFalse(showDialog("Alpha"));
        remove("com.a.alpha");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment"));
    }

    @Test
    public void serviceTurnedOffMeanwhileBringsTheTipsBarBack() {
        // Only Beta, row 1, is picked; the tips bar is hidden while the service is on.
        uninstall(1);
        View tips = activity.findViewById(R.id.lay_tips);
        assertEquals(View.GONE, tips.getVisibility());
        // Clearing the enabled list and calling onUnbind stand for the user turning the service
        // off; once the looper runs, the page shows the tips bar again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        service.onUnbind(new Intent());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The uninstall that was already started still completes, and the tip still appears.
        remove("com.b.beta");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment"));
    }

    /** Picks the rows and presses the uninstall button. */
    private void uninstall(int... rows) {
        // A RecyclerView creates child views only after measure and layout; a fixed 1080 by 4000
        // frame is tall enough for every row, so getChildAt(row) is not null.
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int row : rows) {
            // Idling after each click updates the selection before the next click and before the
            // button is pressed.
            list.getChildAt(row).performClick();
            shadowOf(getMainLooper()).idle();
        }
        activity.findViewById(R.id.btn_move_uninstall).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The package installer's confirmation of one app, as the OS hands it to the service; whether OK was pressed. */
    private boolean showDialog(String label) {
        // The dialog is built like the package installer's window: its package name, the app label
        // as a title node, and an OK with the standard positive-button id.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName("com.android.packageinstaller");
        AccessibilityNodeInfo title = AccessibilityNodeInfo.obtain();
        title.setText(label);
        AccessibilityNodeInfo ok = AccessibilityNodeInfo.obtain();
        ok.setText("OK");
        ok.setViewIdResourceName("android:id/button1");
        ok.setClickable(true);
        shadowOf(root).addChild(title);
        shadowOf(root).addChild(ok);
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
        // Checked at every dialog, because the tip must wait for the removal.
        assertNull("no tip before the removal", activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment"));
        // True only if the service performed a click on the OK node.
        return shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /** The system removes the app; the tip would follow a second later. */
    private void remove(String pkg) {
        // The package is both dropped from the package manager and announced by broadcast, so the
        // page finds it gone when the broadcast arrives.
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        // Two seconds of looper time cover the tip's one-second delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Fast-uninstall successes the fragment reported (event 4001, result 9). */
    private int enableResults() {
        int count = 0;
        for (Map<String, String> hit : SpaceApplication.getInstance().getTracker().getHits()) {
            // String.valueOf turns a hit without a label into "null" instead of throwing on
            // contains.
            String label = String.valueOf(hit.get("&el"));
            // The label is a JSON string, and both fields must match for the hit to count.
            if (label.contains("\"pageName\":\"4001\"") && label.contains("\"currentPage\":\"9\"")) {
                count++;
            }
        }
        return count;
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // sourceDir points at this app's own code path, so the entry has an existing file behind
        // it.
        info.applicationInfo.sourceDir = app.getPackageCodePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.app_list_view);
    }
}
