/*
 * A started service that registers one receiver for screen-off and battery-changed broadcasts for
 * as long as it lives. Battery broadcasts update the charging status, the last level and its time,
 * the measured time per percent and the interrupted flag. Screen-off, and a start with the show
 * extra, read that state to pick which screen ScreenLockWindow shows. Every battery broadcast also
 * passes the level, status and remaining time to the window.
 */
package com.ralrobex.spaceplus.screenlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.ralrobex.spaceplus.screenlock.ScreenLockWindow;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * Keeps the screen lock running: shows ScreenLockWindow when the screen goes off (the charging
 * screen while charging, the "interrupted" charging screen once after charging stopped short of
 * full, the lock screen otherwise) and feeds it the battery broadcasts.
 */
public class ScreenLockService extends Service {

    /** Boolean extra: show the window at once instead of waiting for the screen to go off. */
    private static final String EXTRA_SHOW = "show";
    /** Time to charge one percent until a rise has been measured, in ms. */
    private static final long AC_MS_PER_PERCENT = 60 * 1000L;
    /**
     * Default for anything not on AC (USB or wireless), three times the AC default.
     */
    private static final long USB_MS_PER_PERCENT = 3 * 60 * 1000L;

    /**
     * Last status computed by onBattery, 0 to 3 as described there; 0 until the first battery
     * broadcast arrives.
     */
    private int chargingStatus;
    /**
     * -1 means no level has been recorded in the current charging session, so no rise can be
     * measured yet.
     */
    private int lastLevel = -1;
    private long lastLevelTime;
    /**
     * Measured ms per percent from the last rise; 0 until a rise has been seen in this session.
     */
    private long msPerPercent;
    /**
     * Set when charging ends short of full. Cleared by the next screen-off or by charging again.
     */
    private boolean interrupted;

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at once
     * and the state fields are filled before the first screen-off.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                showWindow();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                onBattery(intent);
            }
        }
    };

    public static void start(Context context, boolean showNow) {
        Intent intent = new Intent(context, ScreenLockService.class);
        intent.putExtra(EXTRA_SHOW, showNow);
        ActivityLauncher.startService(context, intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ScreenLockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(EXTRA_SHOW, false)) {
            showWindow();
        }
        // START_STICKY lets the system recreate the service after killing it. The intent is then
        // null, which is why the extra is read only from a non-null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate.
        unregisterReceiver(receiver);
        ScreenLockWindow.getInstance().reportStop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showWindow() {
        ScreenLockWindow window = ScreenLockWindow.getInstance();
        window.markStartTime();
        // While plugged in, the charging screen is tried first. If the window declines (returns
        // false), the interrupted and lock screen cases still run.
        if (chargingStatus != 0 && window.showChargingScreen(true)) {
            return;
        }
        // The interrupted screen is tried at most once: the flag is cleared before trying, even if
        // the window then declines and the lock screen is shown instead.
        if (interrupted) {
            interrupted = false;
            if (window.showChargingScreen(false)) {
                return;
            }
        }
        window.showLockScreen();
    }

    /**
     * Status as the window reads it: 0 not charging, 1 fast charging (on an AC charger), 2 full,
     * 3 charging (USB or wireless).
     */
    private void onBattery(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level as a percent of scale in integer math; a missing or non-positive scale counts as
        // 100. Example: level 40 of scale 50 gives 80.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status;
        if (plugged == 0) {
            status = 0;
        } else if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL) {
            status = 2;
        } else {
            // Any other plug type (USB, wireless) maps to 3 when the battery is not reported full.
            status = plugged == BatteryManager.BATTERY_PLUGGED_AC ? 1 : 3;
        }
        if (status == 0) {
            // Only a change from charging to not charging sets the flag; later unplugged
            // broadcasts leave it as it is.
            if (chargingStatus != 0) {
                // Unplugged short of full: the next screen-off shows the interrupted charging screen.
                interrupted = level < 100;
            }
            // Resetting these makes the next charging session start from the plug-type defaults.
            lastLevel = -1;
            msPerPercent = 0;
        } else {
            interrupted = false;
            long now = System.currentTimeMillis();
            // Only a rise within the session updates the rate. Example: 40 recorded at time t and
            // 42 seen at t + 240000 gives 120000 ms per percent. The first broadcast of a session
            // only records the level, since lastLevel is -1.
            if (lastLevel >= 0 && level > lastLevel) {
                msPerPercent = (now - lastLevelTime) / (level - lastLevel);
            }
            // The time moves only when the level changes, so the next rise is measured from when
            // the current level was first seen, not from the latest broadcast.
            if (level != lastLevel) {
                lastLevel = level;
                lastLevelTime = now;
            }
        }
        chargingStatus = status;
        // Falls back to the plug default until a rise is measured; when unplugged this picks the
        // USB default, but remaining is 0 then anyway.
        long perPercent = msPerPercent > 0 ? msPerPercent
                : plugged == BatteryManager.BATTERY_PLUGGED_AC ? AC_MS_PER_PERCENT : USB_MS_PER_PERCENT;
        // Remaining ms to full. At 53 on AC with no measured rate: 47 × 60000 = 2820000 ms, about
        // 47 minutes. Not charging and full both report 0.
        long remaining = status == 0 || status == 2 ? 0 : (100 - level) * perPercent;
        // The window truncates the fraction back to percent; half a percent more keeps 53 from reading 52.
        ScreenLockWindow.getInstance().onBatteryChanged((level + 0.5f) / 100f, status, remaining);
    }
}
