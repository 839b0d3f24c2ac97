/*
 * A process-wide singleton. start binds it to the application context, clears its state, listens
 * for screen-off and begins a main-thread poll every 500 ms. Each poll compares the top package
 * with the last one seen, and only a change calls onForeground. onForeground ends a plain unlock
 * of the app being left, then either closes open windows or shows the window for the stored
 * password type. Windows are built by reflection once per type from the registered classes and
 * then reused.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.UnlockWindow;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app lock's monitor. Once started it polls which app is in front (usage events; the running
 * task before Android 5.0). When a locked app comes to the front it shows, over it, the unlock
 * window registered for the password's type. An unlocked app passes until another app comes to
 * the front, or, when kept, until the screen goes off.
 */
public class MonitorImpl {

    private static final long POLL_INTERVAL = 500;

    private static final MonitorImpl ins = new MonitorImpl();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Window classes by type, filled by register; a later class registered for the same type
     * replaces the earlier one.
     */
    private final Map<WindowType, Class<? extends XWindowImpl>> registry = new HashMap<>();

    /**
     * Window instances built from registry, one per type; they are kept across shows and cleared
     * when start binds a new context.
     */
    private final Map<WindowType, XWindowImpl> windows = new HashMap<>();

    /** Unlocked packages; true for those kept unlocked until the screen goes off. */
    private final Map<String, Boolean> unlocked = new HashMap<>();

    private Context context;

    /**
     * The last package the poll saw in front. It is null after start and after screen-off, so the
     * next poll treats whatever app is on top as new.
     */
    private String foreground;

    public static MonitorImpl getIns() {
        return ins;
    }

    /** Registers an unlock window class under the type of its @UnlockWindow. */
    public void register(Class<? extends XWindowImpl> window) {
        registry.put(window.getAnnotation(UnlockWindow.class).type(), window);
    }

    public void start(Context context) {
        Context app = context.getApplicationContext();
        // Starting again with the same application context does nothing, so it adds no second
        // receiver and no second poll.
        if (app == this.context) {
            return;
        }
        this.context = app;
        windows.clear();
        unlocked.clear();
        foreground = null;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-off drops every unlock, kept or not, and forgets the front app, so the
                // app still on top is checked again on the next poll.
                unlocked.clear();
                foreground = null;
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Removing the runnable first keeps at most one poll loop on the handler when start runs
        // with a new context.
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    /** Lets pkg through; kept: until the screen goes off, else until another app comes to the front. */
    public void unlock(String pkg, boolean kept) {
        unlocked.put(pkg, kept);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String top = topPackage();
            // A null top (no recent foreground event) or the same package leaves all state
            // unchanged.
            if (top != null && !top.equals(foreground)) {
                onForeground(top);
            }
            // The runnable reposts itself every 500 ms; in the shown code it is removed only by
            // start, just before being posted again.
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @TargetApi(21)
    @SuppressWarnings("deprecation")
    private String topPackage() {
        // Before API 21 the top task's activity gives the package.
        if (Build.VERSION.SDK_INT < 21) {
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
        }
        long now = System.currentTimeMillis();
        // Scans the last 10 s of usage events and keeps the last MOVE_TO_FOREGROUND. If no app
        // came to the front in that span, the result is null and the poll skips this round.
        UsageEvents events = ((UsageStatsManager) context.getSystemService("usagestats")).queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    private void onForeground(String pkg) {
        // Leaving an app ends its plain unlock, but an unlock kept until screen-off (true)
        // survives. For example, after unlock(a, false), switching from a to b removes a, so
        // returning to a locks it again.
        if (foreground != null && !Boolean.TRUE.equals(unlocked.get(foreground))) {
            unlocked.remove(foreground);
        }
        foreground = pkg;
        WindowType type = PasswordManager.getInstance(context).getType();
        // When no password is set, the app is already unlocked, or the app is not locked, every
        // open window is closed instead of one being shown.
        if (type == null || unlocked.containsKey(pkg) || !AppLockSettings.getInstance(context).isAppLocked(pkg)) {
            // The locked app left before it was unlocked: its window goes too.
            for (XWindowImpl window : windows.values()) {
                if (!window.isFinish()) {
                    window.finish();
                }
            }
            return;
        }
        XWindowImpl window = windows.get(type);
        if (window == null) {
            try {
                // The window class needs a public (Context, Object, Object) constructor; it gets
                // the monitor's handler as the second argument and null as the third. A type with
                // no registered class also fails here, because registry.get returns null, and this
                // ends in an IllegalStateException.
                window = registry.get(type).getConstructor(Context.class, Object.class, Object.class).newInstance(context, handler, null);
            } catch (Exception e) {
                throw new IllegalStateException("no unlock window for " + type, e);
            }
            windows.put(type, window);
        }
        Bundle data = new Bundle();
        data.putString("pkgname", pkg);
        // Marks in the settings that an unlock window is up, before show runs.
        AppLockSettings.getInstance(context).setUnlockFlag(true);
        // If the window is already on screen, show reuses it and only restarts it with the new
        // package.
        window.show(data);
    }
}
