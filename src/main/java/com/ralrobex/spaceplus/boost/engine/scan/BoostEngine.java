/*
 * Builds one ProcessModel per package from the running processes, adding up each process's PSS
 * memory and marking apps the user can perceive. The models are passed through
 * BoostActivity.filterProcesses and stored under the config's type in ProcessEngineHolder.
 * startScan runs this on the shared background executor and hands the result to whichever callback
 * is set when the scan ends. scan does the same work on the calling thread, without a callback.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineHolder;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.ProcessEngineResult;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps with the memory of their processes, as ActivityManager reports them, and
 * keeps the ones the boost may clean (BoostActivity.filterProcesses) as the last result of its
 * type.
 */
public class BoostEngine {

    public interface ProcessScanCallback {
        /** Called on the scanning thread; data is a ProcessEngineResult. */
        void onScanResult(int requestId, Object data);
    }

    private final Context context;
    private final BoostEngineConfig config;
    /**
     * Volatile because the background task reads it when it finishes, while the page may replace
     * or clear it in the meantime.
     */
    private volatile ProcessScanCallback callback;

    public BoostEngine(Context context, BoostEngineConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void startScan(ProcessScanCallback scanCallback) {
        callback = scanCallback;
        TaskExecutors.execute(new Runnable() {
            @Override
            public void run() {
                ProcessEngineResult result = scan();
                // Read once into a local, so a callback cleared after the null check is never
                // called through a null reference.
                ProcessScanCallback current = callback;
                if (current != null) {
                    // The config's type is passed as the request id, and the call runs on the
                    // background thread, not the main one.
                    current.onScanResult(config.type, result);
                }
            }
        });
    }

    /** null detaches the callback of a running scan. */
    public void setScanCallback(ProcessScanCallback scanCallback) {
        callback = scanCallback;
    }

    /** Scans on the calling thread. */
    public ProcessEngineResult scan() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, ProcessModel> apps = new LinkedHashMap<>();
        // May be null; the scan then lists nothing but still stores an empty filtered result.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // getTotalPss is in kilobytes, so it is multiplied by 1024: 2048 KB becomes
                // 2,097,152 bytes. Missing data counts as 0.
                Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                long bytes = memory != null && memory.length > 0 && memory[0] != null
                        ? memory[0].getTotalPss() * 1024L : 0;
                if (process.pkgList == null || process.pkgList.length == 0) {
                    continue;
                }
                // A process shared by several packages counts for its first one.
                String packageName = process.pkgList[0];
                ProcessModel model = apps.get(packageName);
                if (model == null) {
                    try {
                        // The first process of a package builds its model; a package the package
                        // manager no longer knows is skipped together with its memory.
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        model = new ProcessModel(packageName);
                        model.setAppName(String.valueOf(info.loadLabel(pm)));
                        model.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        apps.put(packageName, model);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                }
                model.addMemorySize(bytes);
                // Lower importance values mean more important, so foreground, visible and
                // perceptible processes all mark the app; one such process is enough, and the mark
                // is never cleared.
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
                    model.setHighPriority(true);
                }
            }
        }
        // The unfiltered list is wrapped only for the filter; what the filter keeps goes into a
        // new result, which replaces the stored one even when it is empty.
        List<ProcessModel> candidates = BoostActivity.filterProcesses(new ProcessEngineResult(new ArrayList<>(apps.values())));
        ProcessEngineResult result = new ProcessEngineResult(candidates);
        ProcessEngineHolder.getInstance().setResult(config.type, result);
        return result;
    }
}
