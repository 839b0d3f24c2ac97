/*
 * Shadows the ActivityManager for Robolectric tests. run installs a package and adds a cached
 * process for it, and records that process's memory by pid. The shadow's getProcessMemoryInfo
 * reads those memory figures, and killBackgroundProcesses appends to the kill list. All of this
 * state lives in static fields, so it outlives a single test; tests call clear before their run
 * calls and read kills back through killed().
 */
package com.ralrobex.spaceplus.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's running apps for tests: Robolectric's ActivityManager with per-process memory and
 * a record of every kill, which its own shadow lacks.
 */
@Implements(ActivityManager.class)
public class ProcessHost extends ShadowActivityManager {

    /**
     * Keyed by pid and held in kilobytes. run stores pssMb * 1024, so a 300 MB process is kept as
     * 307200.
     */
    private static final Map<Integer, Integer> pssKb = new HashMap<>();
    private static final List<String> killed = new ArrayList<>();
    private static final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // One MemoryInfo per requested pid, in the same order as the pids.
        Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            result[i] = new Debug.MemoryInfo();
            Integer kb = pssKb.get(pids[i]);
            // A pid never passed to run reports 0 instead of failing. The whole figure goes into
            // otherPss, and the other fields keep their defaults.
            result[i].otherPss = kb == null ? 0 : kb;
        }
        return result;
    }

    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        // Locked because the code under test may kill from worker threads while a test reads the
        // list through killed(). Repeated kills of the same package are all kept.
        synchronized (killed) {
            killed.add(packageName);
        }
    }

    /** No app runs and nothing was killed. */
    public static void clear() {
        // Packages that run installed into the package manager stay installed.
        pssKb.clear();
        killed.clear();
        running.clear();
    }

    /** An installed app running in one background process of pssMb megabytes. */
    public static ActivityManager.RunningAppProcessInfo run(String packageName, int pid, int pssMb, boolean system) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        // Only FLAG_SYSTEM is ever set, so a non-system app has flags of 0.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        // Cached importance marks a background process. The caller gets back this same object,
        // which is also the one in running, so it can change importance after the call.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        running.add(process);
        // Reruns with the same pid overwrite the earlier size.
        pssKb.put(pid, pssMb * 1024);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The whole accumulated list is set on every call, so processes from earlier run calls
        // stay visible.
        shadowOf(am).setProcesses(running);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096L << 20 is 4 GB total and 1024L << 20 is 1 GB available, set to the same values on
        // every call.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf(am).setMemoryInfo(memory);
        return process;
    }

    public static List<String> killed() {
        synchronized (killed) {
            // Returns a copy, so callers can iterate over it while kills keep arriving.
            return new ArrayList<>(killed);
        }
    }
}
