/*
 * Robolectric tests of the window that covers a locked app, plus the static helpers that
 * AppLockActivityTest also uses. setUp installs one package, marks it locked and opens the app
 * lock through ExtraSupportReporter, then empties the stub tracker's hits so that reports() counts
 * only what a test sends. A test brings an app to the front by adding a MOVE_TO_FOREGROUND event
 * to the shadow UsageStatsManager and letting the main looper run. It finds the window as the
 * newest view added to the window manager, enters a PIN or pattern with type() or draw(), and
 * checks the window and the AppLockEvent hits. Each test stores its password before its first
 * front() call, since the window's type follows the password at each showing.
 */
package com.ralsadex.applock.module.ui.window.locker;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cleaner.extrasupport.ExtraSupportReporter;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.applock.R;
import com.ralsadex.applock.module.ad.AdverBottomConstainer;
import com.ralsadex.applock.module.ui.widget.locker.LockPatternView;
import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseUnlockWindowTest {

    /** rt.sh compiles only what code reaches; the layouts also need this. */
    static final Class<?>[] FROM_LAYOUTS = {AdverBottomConstainer.class};

    /**
     * Installed and locked in setUp.
     */
    private static final String LOCKED = "com.example.locked";
    /**
     * Never installed or locked; bringing it to the front is how a test leaves LOCKED.
     */
    private static final String OTHER = "com.example.other";

    private final Application app = RuntimeEnvironment.getApplication();
    /** Event times run up from a few seconds back, so each is inside the monitor's look-back and in order. */
    private long eventTime = System.currentTimeMillis() - 5000;

    @Before
    public void setUp() {
        // A bare PackageInfo whose ApplicationInfo carries the same package name, enough for the
        // shadow package manager to list LOCKED as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = LOCKED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LOCKED;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Locked after installing and before the lock is opened below.
        AppLockSettings.getInstance(app).setAppLocked(LOCKED, true);
        // The home row's entry starts the lock.
        ExtraSupportReporter.openAppLock(app, "5018", "5");
        // Clears any hits setup produced, so reports() sees only the test's own.
        SpaceApplication.getInstance().getTracker().getHits().clear();
    }

    /** The system reports pkg in front; the monitor's next polls see it. */
    private void front(String pkg) {
        // Each event is 1 ms after the last, so two front() calls within the same millisecond
        // still arrive in order.
        eventTime++;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One second on the main looper for the monitor to poll and act.
        idle(1000);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The unlock window on the screen, or null. */
    public static View window() {
        // The shadow window manager lists every view added through WINDOW_SERVICE, oldest first.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The newest view is taken as the unlock window; with none on screen this is null.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /** Draws the pattern, dots 0-8 row by row, on the pattern view. */
    public static void draw(View view, String pattern) {
        // All events share one down time and are 1 ms apart.
        long time = SystemClock.uptimeMillis();
        // length + 1 events: DOWN on the first dot, MOVE on each later dot, and UP repeated on the
        // last; for 0124 that is DOWN 0, MOVE 1, MOVE 2, MOVE 4, UP 4.
        for (int i = 0; i <= pattern.length(); i++) {
            // Math.min keeps the final UP step on the last character; a digit 9 would give row 3,
            // below the view.
            int cell = pattern.charAt(Math.min(i, pattern.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Column is cell % 3 and row cell / 3, each at the middle of its third: on a 300 by
            // 300 view dot 4 is at (150, 150) and dot 5 at (250, 150). On a view not yet laid out,
            // with zero size, every point lands at (0, 0).
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action,
                    view.getWidth() / 3f * (cell % 3 + 0.5f), view.getHeight() / 3f * (cell / 3 + 0.5f), 0));
        }
    }

    /**
     * Clicks each digit's key, found by its label; for a digit with no key, find gives null and
     * the click throws.
     */
    public static void type(View window, String pin) {
        for (char digit : pin.toCharArray()) {
            find(window, String.valueOf(digit)).performClick();
        }
    }

    /** The view in the window showing text, or null. */
    public static TextView find(View view, String text) {
        // Depth-first, a parent before its children and children in order, so when several views
        // show the text the first one found wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int reports(String action) {
        int count = 0;
        for (Map<String, String> hit : SpaceApplication.getInstance().getTracker().getHits()) {
            // Matches category AppLockEvent and a label whose JSON contains "action":"<action>"
            // written with no spaces; no other field of the label is checked.
            if ("AppLockEvent".equals(hit.get("&ec")) && hit.get("&el").contains("\"action\":\"" + action + "\"")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theRightPatternUnlocksTheAppUntilItLeaves() {
        // Stored before LOCKED comes to the front, so the first window is the pattern one.
        PasswordManager.getInstance(app).setPassword(WindowType.PatternType, "0124");
        front(LOCKED);
        View window = window();
        draw(window.findViewById(R.id.window_pattern_lock_default), "0124");
        // 200 ms for the window's removal after a right entry.
        idle(200);

        assertNull(window());
        // Exactly one unlock report is expected for one unlock.
        assertEquals(1, reports("unlock"));
        // Away and back: locked again, in the window shown anew.
        front(OTHER);
        front(LOCKED);
        // Dereferenced directly, so a window must be shown again.
        assertNotNull(window().findViewById(R.id.window_pattern_lock_default));
    }

    @Test
    public void theRightPinUnlocksTheApp() {
        PasswordManager.getInstance(app).setPassword(WindowType.PinType, "2580");
        front(LOCKED);
        // The digit keys are looked up in the window by their labels.
        type(window(), "2580");
        idle(200);

        assertNull(window());
        assertEquals(1, reports("unlock"));
    }

    @Test
    public void wrongEntriesAreCountedAndKeepTheWindow() {
        PasswordManager.getInstance(app).setPassword(WindowType.PinType, "2580");
        front(LOCKED);
        View window = window();
        // Two wrong PINs, then a second of idling so that any delayed close would already have
        // run.
        type(window, "1234");
        type(window, "2581");
        idle(1000);

        // Views compare by identity here, so the same window object must still be on screen.
        assertEquals(window, window());
        // The counter reads 2 after two wrong entries.
        assertEquals(View.VISIBLE, find(window, "Wrong entries: 2").getVisibility());
        assertEquals(0, reports("unlock"));
    }

    @Test
    public void theRegistryShowsTheWindowOfThePasswordsTypeAtEachShowing() {
        PasswordManager.getInstance(app).setPassword(WindowType.PatternType, "0124");
        front(LOCKED);
        assertNotNull(window().findViewById(R.id.window_pattern_lock_default));

        // The type changes while no window is shown; the next showing must pick it up.
        PasswordManager.getInstance(app).setPassword(WindowType.PinType, "2580");
        front(OTHER);
        front(LOCKED);
        assertNotNull(window().findViewById(R.id.number_keyboard));
        assertNull(window().findViewById(R.id.window_pattern_lock_default));
    }

    @Test
    public void theInvisiblePatternIsKeptForTheNextShowing() {
        PasswordManager.getInstance(app).setPassword(WindowType.PatternType, "0124");
        front(LOCKED);
        // Turns on the invisible pattern while the window is up.
        find(window(), "Invisible pattern").performClick();
        // A full back press, down then up, closes the window and sends the user home, as the next
        // two checks show.
        window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(200);
        assertNull(window());
        // getNextStartedActivity on the application reads the intent that the back press started.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        front(OTHER);
        front(LOCKED);
        // Both the view's stealth mode and the checkbox come back on the next showing, so the
        // choice outlived the window.
        assertTrue(((LockPatternView) window().findViewById(R.id.window_pattern_lock_default)).isInStealthMode());
        assertTrue(((CheckBox) find(window(), "Invisible pattern")).isChecked());
    }

    @Test
    public void onlyLockedAppsAreStoppedAndAnAppKeptUnlockedPassesUntilTheScreenGoesOff() {
        PasswordManager.getInstance(app).setPassword(WindowType.PinType, "2580");
        // OTHER is not locked, so no window appears.
        front(OTHER);
        assertNull(window());
        front(LOCKED);
        // Leaving before unlocking takes the window away.
        front(OTHER);
        // 200 ms for the removal before the check.
        idle(200);
        assertNull(window());

        front(LOCKED);
        // Ticked before the right PIN, so the unlock lasts after LOCKED leaves.
        find(window(), "Keep unlocked till screen off").performClick();
        type(window(), "2580");
        idle(200);
        // Away and back: LOCKED is not covered again.
        front(OTHER);
        front(LOCKED);
        assertNull(window());
        // After screen off the next showing covers the app again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        front(LOCKED);
        assertNotNull(window());
    }
}
