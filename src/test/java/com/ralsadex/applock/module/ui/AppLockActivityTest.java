/*
 * Robolectric tests that open the app-lock screen the way a user does, through MainActivity's
 * applock_entrance view, and drive it with the key, pattern and text-lookup helpers from
 * BaseUnlockWindowTest. Each test either starts with no password, so the screen asks to set a PIN
 * or pattern twice, or first stores one with PasswordManager, so the screen asks for it before it
 * lists any apps. Ticking an app in the list marks it locked in AppLockSettings. A usage event
 * that brings that app to the front then makes the unlock window appear, and the same PIN or
 * pattern closes it.
 */
package com.ralsadex.applock.module.ui;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralsadex.applock.R;
import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.ralsadex.applock.module.ui.window.locker.BaseUnlockWindowTest.draw;
import static com.ralsadex.applock.module.ui.window.locker.BaseUnlockWindowTest.find;
import static com.ralsadex.applock.module.ui.window.locker.BaseUnlockWindowTest.type;
import static com.ralsadex.applock.module.ui.window.locker.BaseUnlockWindowTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {

    /**
     * The Robolectric application, the context handed to every singleton and system service these
     * tests touch.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Usage access granted, so opening the app lock starts only its screen. */
    public static void grantUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the GET_USAGE_STATS app op to allowed for this process's uid and package, which is
        // what Android's usage-access check reads; public and static so other test classes can
        // grant it too.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Before
    public void setUp() {
        // Granted before each test, because every test builds MainActivity and opens the lock
        // screen after this.
        grantUsageAccess();
        // Four packages for the list; only System is installed with the last argument true, and
        // the tests below expect three rows with Bank first.
        GameBoxTests.install("com.example.bank", "Bank", ApplicationInfo.CATEGORY_UNDEFINED, false);
        GameBoxTests.install("com.example.chat", "Chat", ApplicationInfo.CATEGORY_UNDEFINED, false);
        GameBoxTests.install("com.example.notes", "Notes", ApplicationInfo.CATEGORY_UNDEFINED, false);
        GameBoxTests.install("com.example.system", "System", ApplicationInfo.CATEGORY_UNDEFINED, true);
    }

    /** The app lock's screen, as the More features icon opens it. */
    private AppLockActivity openFromMoreFeatures() {
        // setup() takes MainActivity through create, start and resume, so the entrance view exists
        // and can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.ralrobex.spaceplus.R.id.applock_entrance).performClick();
        // Robolectric records the launch instead of performing it; getNextStartedActivity hands
        // back that intent so its target can be checked.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), started.getComponent().getClassName());
        // The lock screen is built from the very intent the click produced, so whatever
        // MainActivity put in it reaches AppLockActivity.
        return Robolectric.buildActivity(AppLockActivity.class, started).setup().get();
    }

    /** Chat comes to the front; the lock monitor's next polls see it. */
    private void openChat() {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.chat", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One second of looper time runs every task due within that span, which the tests count on
        // to include at least one monitor poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String prompt(AppLockActivity screen) {
        // Read straight after each entry in the tests, with no idling, so the prompt must already
        // be updated when the key or touch event returns.
        return ((TextView) screen.findViewById(R.id.applock_prompt)).getText().toString();
    }

    private static LinearLayout apps(AppLockActivity screen) {
        // Each child is an app's CheckBox labelled with its name, as the first test reads child 0
        // as a CheckBox.
        return (LinearLayout) screen.findViewById(R.id.applock_app_list);
    }

    @Test
    public void aNewUserSetsAPinTicksTwoAppsAndThePinOpensThem() {
        AppLockActivity screen = openFromMoreFeatures();
        View root = screen.getWindow().getDecorView();
        // No password is stored yet, so the first four digits set the PIN and the prompt then asks
        // for them again.
        assertEquals("Set a 4-digit PIN", prompt(screen));
        type(root, "2580");
        assertEquals("Enter the PIN again", prompt(screen));
        type(root, "2580");

        // After the second, matching entry, the password area is hidden and the app list is
        // filled.
        assertEquals(View.GONE, screen.findViewById(R.id.applock_password).getVisibility());
        assertEquals(3, apps(screen).getChildCount());
        assertEquals("Bank", ((CheckBox) apps(screen).getChildAt(0)).getText().toString());
        // find returns the CheckBox by its label, and the click must toggle that app's lock at
        // once, since the assertions below read AppLockSettings with no idling; Bank is ticked too
        // but not checked.
        find(root, "Bank").performClick();
        find(root, "Chat").performClick();
        assertTrue(AppLockSettings.getInstance(app).isAppLocked("com.example.chat"));
        assertFalse(AppLockSettings.getInstance(app).isAppLocked("com.example.notes"));

        // window() is the newest view in the window manager, here the unlock window, whose
        // keyboard is looked up by id.
        openChat();
        assertNotNull(window().findViewById(R.id.number_keyboard));
        type(window(), "2580");
        // 200 ms lets the window's delayed removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // window() is dereferenced here, so a view is expected to stay listed after the unlock
        // window goes; the check is only that the newest one has no keyboard.
        assertNull(window().findViewById(R.id.number_keyboard));
    }

    @Test
    public void withAPasswordSetTheScreenAsksForItFirstAndAWrongOneShowsNoApps() {
        // Stored before the screen opens, so the screen starts by asking for the PIN.
        PasswordManager.getInstance(app).setPassword(WindowType.PinType, "2580");
        AppLockActivity screen = openFromMoreFeatures();
        View root = screen.getWindow().getDecorView();
        assertEquals("Enter your PIN", prompt(screen));

        type(root, "1234");
        // A wrong PIN keeps the list empty and leaves the screen waiting for another try, which
        // the right PIN then passes.
        assertEquals("Wrong PIN. Try again", prompt(screen));
        assertEquals(0, apps(screen).getChildCount());
        type(root, "2580");
        assertEquals(3, apps(screen).getChildCount());
    }

    @Test
    public void aNewUserSwitchesToAPatternDrawsItTwiceAndThePatternWindowOpensTheApp() {
        AppLockActivity screen = openFromMoreFeatures();
        View root = screen.getWindow().getDecorView();
        find(root, "Use a pattern").performClick();
        // idle() runs the tasks the switch click posted, before the prompt and keyboard are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Draw a pattern", prompt(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.applock_keyboard).getVisibility());
        View pattern = screen.findViewById(R.id.applock_pattern);
        // Dots run 0-8 row by row, so 0124 is the whole top row and then the centre dot.
        draw(pattern, "0124");
        assertEquals("Draw the pattern again", prompt(screen));
        // 0125 ends on the middle-right dot instead, so the confirmation fails and the screen asks
        // for a first pattern again; both draws after it are needed.
        draw(pattern, "0125");
        assertEquals("The patterns did not match. Draw a pattern", prompt(screen));
        draw(pattern, "0124");
        draw(pattern, "0124");

        find(root, "Chat").performClick();
        // Shows that, once the pattern is confirmed, PasswordManager holds a pattern rather than a
        // PIN.
        assertEquals(WindowType.PatternType, PasswordManager.getInstance(app).getType());
        openChat();
        // For a pattern password the unlock window shows a pattern view, and the same 0124 opens
        // it.
        draw(window().findViewById(R.id.window_pattern_lock_default), "0124");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(window().findViewById(R.id.window_pattern_lock_default));
    }

    @Test
    public void withAPatternSetTheScreenAsksForItFirstAndAWrongOneShowsNoApps() {
        PasswordManager.getInstance(app).setPassword(WindowType.PatternType, "0124");
        AppLockActivity screen = openFromMoreFeatures();
        assertEquals("Draw your pattern", prompt(screen));
        // The applock_switch view is hidden once a password exists.
        assertEquals(View.GONE, screen.findViewById(R.id.applock_switch).getVisibility());

        View pattern = screen.findViewById(R.id.applock_pattern);
        // 0125 differs from the stored 0124 only in its last dot.
        draw(pattern, "0125");
        assertEquals("Wrong pattern. Try again", prompt(screen));
        assertEquals(0, apps(screen).getChildCount());
        draw(pattern, "0124");
        assertEquals(3, apps(screen).getChildCount());
    }
}
