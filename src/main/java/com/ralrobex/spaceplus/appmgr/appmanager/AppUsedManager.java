/*
 * Each poll runs update, which asks queryUsageStats for last-use times and falls back to
 * getTopPackage only when that map is empty. It then merges the times into preferences, keeping
 * the later time per package. start and stop share the instance lock with update and own a
 * HandlerThread whose looper runs a self-reposting task. getLastAppOpenTimes and
 * getEldestRecordDaysToNow read the same preferences without the lock. Preferences come from the
 * application context on every call, while system services come from the context kept at creation.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records when each app was last opened, kept in SharedPreferences as package name to time in
 * milliseconds. While started it polls every few seconds: UsageStatsManager when usage access is
 * granted (API 21+), otherwise the top of the running task list while the screen is on.
 */
public class AppUsedManager {
    private static final String TAG = "AppUsedManager";
    private static final String PREFS_NAME = "app_used_times";
    /**
     * 10 000 ms between the end of one poll and the start of the next, because the task reposts
     * itself after update returns.
     */
    private static final long POLL_INTERVAL = 10 * 1000L;
    /**
     * 86 400 000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static AppUsedManager instance;

    private final Context context;
    private HandlerThread thread;
    private Handler handler;
    private Runnable pollTask;

    private AppUsedManager(Context context) {
        this.context = context;
    }

    public static synchronized AppUsedManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity; later
            // calls ignore their argument.
            instance = new AppUsedManager(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Starts polling on a worker thread. A second start while running does nothing.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread(TAG);
        thread.start();
        // Kept in a local so the task keeps posting to its own handler even after stop clears the
        // field.
        final Handler pollHandler = new Handler(thread.getLooper());
        pollTask = new Runnable() {
            @Override
            public void run() {
                update();
                // Reposts only after update returns, so polls never overlap.
                pollHandler.postDelayed(this, POLL_INTERVAL);
            }
        };
        handler = pollHandler;
        handler.post(pollTask);
    }

    public synchronized void stop() {
        if (thread == null) {
            return;
        }
        // The pending run is removed before quitting; a run already in progress still reposts, but
        // a quit looper drops that post.
        handler.removeCallbacks(pollTask);
        thread.quit();
        thread = null;
        handler = null;
        pollTask = null;
    }

    /**
     * One entry per app ever recorded, including apps since uninstalled.
     */
    public List<AppUsedFreqInfo> getLastAppOpenTimes() {
        List<AppUsedFreqInfo> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Only Long values count; anything else stored in the file is skipped.
            if (entry.getValue() instanceof Long) {
                result.add(new AppUsedFreqInfo(entry.getKey(), (Long) entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Whole days from the oldest stored time to now, rounded down; 0 when nothing is stored.
     */
    public int getEldestRecordDaysToNow() {
        long eldest = Long.MAX_VALUE;
        for (Object value : prefs().getAll().values()) {
            if (value instanceof Long && (Long) value < eldest) {
                eldest = (Long) value;
            }
        }
        if (eldest == Long.MAX_VALUE) {
            return 0;
        }
        // Integer division rounds down: a record 36 hours old gives 1.
        return (int) ((System.currentTimeMillis() - eldest) / DAY);
    }

    /**
     * Stores each newly seen open time that is later than the stored one.
     */
    synchronized void update() {
        Map<String, Long> openTimes = queryUsageStats();
        // The fallback runs only when usage stats give nothing, for example without usage access;
        // the foreground package is then stamped with the current time.
        if (openTimes.isEmpty()) {
            String top = getTopPackage();
            if (top != null) {
                openTimes.put(top, System.currentTimeMillis());
            }
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Long> entry : openTimes.entrySet()) {
            // A missing entry reads as 0; keeping only later times means an old reading from the
            // yearly window never overwrites a newer record.
            if (entry.getValue() > prefs().getLong(entry.getKey(), 0L)) {
                editor.putLong(entry.getKey(), entry.getValue());
            }
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Last use per package from the system's usage stats: the past year on the first reading, the
     * past day after that. Empty below API 21 or without usage access.
     */
    private Map<String, Long> queryUsageStats() {
        Map<String, Long> openTimes = new HashMap<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return openTimes;
        }
        try {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return openTimes;
            }
            long now = System.currentTimeMillis();
            // With nothing stored yet, the window reaches back 365 days so past use is recorded at
            // once; after that, one day is enough for polls every 10 seconds.
            long begin = prefs().getAll().isEmpty() ? now - 365 * DAY : now - DAY;
            Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(begin, now);
            for (Map.Entry<String, UsageStats> entry : stats.entrySet()) {
                long lastUsed = entry.getValue().getLastTimeUsed();
                // Packages without a recorded use report 0 and are skipped.
                if (lastUsed > 0) {
                    openTimes.put(entry.getKey(), lastUsed);
                }
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
        return openTimes;
    }

    /**
     * The package of the foreground task, or null while the screen is off or when there is none.
     * From API 21 the system lists only this app's own tasks and the home screen.
     */
    @SuppressWarnings("deprecation")
    private String getTopPackage() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // With the screen off nothing is being used, so nothing is recorded.
            if (pm != null && !pm.isScreenOn()) {
                return null;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is asked for.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
        return null;
    }
}
