/*
 * Checks the screen-lock module's entry points under Robolectric: a module invocation with and
 * without accessibility turned on, and a card view bound through the ad view registry. Each test
 * gets a fresh lock window in setUp. tearDown dismisses it and drains the main looper. Service
 * starts are read back from the shadow application's queue by screenLockService().
 */
package com.ralrobex.spaceplus.screenlock.module;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.provider.AdViewProvider;
import com.ralrobex.spaceplus.screenlock.ScreenLockWindow;
import com.ralrobex.spaceplus.screenlock.ScreenLockWindowTest;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.service.ScreenLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralrobex.spaceplus.screenlock.ScreenLockWindow")
public class ScreenLockModuleTest {

    /**
     * One application instance for the whole test; the settings, singletons and started-service
     * queue below all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Builds the window that ScreenLockWindow.getInstance() returns in tearDown and at the end
        // of the first test.
        ScreenLockWindowTest.newWindow(app);
    }

    @After
    public void tearDown() {
        // Dismisses the window from setUp so that no test leaves one showing for the next.
        ScreenLockWindow.getInstance().dismiss(0);
        // The window is removed on the next turn of the main loop; it must happen within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeRowTurnsTheScreenLockOnAndShowsIt() {
        // Accessibility must be on and list the app's monitor service. Without both, the module
        // opens the accessibility settings instead, as the second test shows.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.ralrobex.spaceplus.app.MonitorAccessibilityService");
        // The last argument, -1, is what comes back as the page source "-1" checked below.
        DelegateProvider.getInstance().invoke("com.ralrobex.spaceplus.module.screenlock", 1, null, null, app, -1);

        assertTrue(ScreenLockManager.getInstance().isLockEnabled());
        assertTrue(ScreenLockManager.getInstance().isChargeEnabled());
        assertEquals("-1", ScreenLockManager.getInstance().getPageSource());
        // A null return here, meaning the service was never started, would fail with a
        // NullPointerException on the next line instead of an assertion.
        Intent started = screenLockService();
        assertTrue(started.getBooleanExtra("show", false));
        // Starting the service with the captured intent and start id 1 is what makes the window
        // show and take its page id.
        Robolectric.buildService(ScreenLockService.class, started).create().startCommand(0, 1);
        assertEquals("a006", ScreenLockWindow.getInstance().getPageId());
    }

    @Test
    public void homeRowAsksForAccessibilityFirst() {
        DelegateProvider.getInstance().invoke("com.ralrobex.spaceplus.module.screenlock", 1, null, null, app, -1);
        // With no accessibility settings written, the first activity started is the system
        // accessibility settings screen.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The default is true, so this passes only if the service was started with "show"
        // explicitly false.
        assertFalse(screenLockService().getBooleanExtra("show", true));
    }

    @Test
    public void smartChargingCardTurnsTheChargingScreenOn() {
        // A one-element array lets the anonymous listener write a result the test can read.
        final boolean[] shown = {false};
        // Binding under "1012" sets the switch state to 1 and the page source to "1012". It also
        // reports the view as visible to the listener.
        AdViewProvider.ViewProviderRegistry.getProvider().bindView(new View(app), "1012", new AdViewProvider.ViewStateListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                shown[0] = visible;
            }
        });
        assertTrue(shown[0]);
        assertEquals(1, ScreenLockManager.getInstance().getSwitchState());
        assertEquals("1012", ScreenLockManager.getInstance().getPageSource());
        assertFalse(screenLockService().getBooleanExtra("show", true));
    }

    /**
     * Consumes the started-service queue up to and including the first ScreenLockService intent,
     * so call it once per test. Returns null if none was started.
     */
    private Intent screenLockService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ScreenLockService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
