/*
 * Runs the super-boost flow end to end. Two fake processes are placed in the ProcessHost shadow,
 * and the accessibility service is enabled and connected. Pressing the boost button then shows a
 * floating overlay window while the service opens each app's settings page, presses Force stop and
 * then the OK of the confirmation dialog. After the last app the service starts BoostActivity
 * again with the stopped packages, and the page shows the cleaned total and removes the overlay.
 * Each settings screen is faked by handing the service a small node tree followed by a
 * window-state event.
 */
package com.ralrobex.spaceplus.app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.process.EngineState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class MonitorAccessibilityServiceTest {

    /**
     * Builds a one-button window: a root with a single clickable, enabled child that carries the
     * given text and view id; viewId may be null when only the text identifies the button.
     */
    private static AccessibilityNodeInfo screen(String text, String viewId) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(text);
        button.setViewIdResourceName(viewId);
        button.setClickable(true);
        button.setEnabled(true);
        shadowOf(root).addChild(button);
        return root;
    }

    /** The system settings page of one app as the service drives it: "Force stop", then OK. */
    private static void forceStopScreens(MonitorAccessibilityService service, String packageName) {
        // Each call consumes the next started activity, so the calls must come in the same order
        // the service stops the apps.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + packageName, details.getDataString());
        AccessibilityNodeInfo page = screen("Force stop", null);
        shadowOf(service).setRootInActiveWindow(page);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        // The click must have reached the child node, which shows the service found the button by
        // its "Force stop" text.
        assertTrue(shadowOf(page.getChild(0)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        // The confirmation carries the standard positive-button id; the next forceStopScreens call
        // then expects the settings page of the following package.
        shadowOf(service).setRootInActiveWindow(screen("OK", "android:id/button1"));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    @Test
    public void superAccelerationStopsTheAppsInSettingsAndBringsTheBoostPageBack() throws Exception {
        // Clears fake processes left by earlier tests so that only the two below are found.
        ProcessHost.clear();
        EngineState.setCleanResult(1, null);
        // The third arguments, 300 and 100, add up to the 400.0 the result page must show at the
        // end.
        ProcessHost.run("com.big", 101, 300, false);
        ProcessHost.run("com.mid", 102, 100, false);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Lists this app's service as enabled in secure settings, as the system would after the
        // user turns it on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MonitorAccessibilityService.class.getName());
        BoostPrefs.getInstance().setAccelerateState(3);
        // Overlay permission is granted so that the floating rocket can be added as a window.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        ServiceController<MonitorAccessibilityService> running = Robolectric.buildService(MonitorAccessibilityService.class).create();
        MonitorAccessibilityService service = running.get();
        service.onServiceConnected();

        ActivityController<BoostActivity> page = Robolectric.buildActivity(BoostActivity.class, new Intent()).setup();
        // Waits up to 300 rounds of 10 ms, about three seconds, for the button text to become
        // "Super boost"; the sleep gives work on other threads time to post its results to the
        // main looper.
        for (int i = 0; i < 300 && !"Super boost".contentEquals(((TextView) page.get().findViewById(R.id.boost_btn)).getText()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Advances the looper clock three seconds so that delayed messages posted by the page have
        // run before the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Dropped so that getNextStartedActivity in forceStopScreens sees only what the click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Window count before the click; the overlay adds exactly one window and must be gone
        // again at the end.
        int windowCount = windows.getViews().size();
        page.get().findViewById(R.id.boost_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("the floating rocket", windowCount + 1, windows.getViews().size());

        forceStopScreens(service, "com.big");
        forceStopScreens(service, "com.mid");
        // After the second package the service restarts BoostActivity, and the extra lists the
        // packages in the order they were stopped.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Arrays.asList("com.big", "com.mid"), back.getStringArrayListExtra("stoped_pkgname_list"));

        // Delivered to the existing page as a new intent, then three seconds of looper time let
        // the completion view appear.
        page.newIntent(back);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.clean_complete).getVisibility());
        assertEquals("400.0", ((TextView) page.get().findViewById(com.ralrobex.result.R.id.result_cleaned_value)).getText().toString());
        // Back to the count from before the click, so the overlay window has been removed.
        assertEquals(windowCount, windows.getViews().size());
        // Both are destroyed so that the page's and the service's receivers and windows do not
        // carry over into later tests.
        page.destroy();
        running.destroy();
    }
}
