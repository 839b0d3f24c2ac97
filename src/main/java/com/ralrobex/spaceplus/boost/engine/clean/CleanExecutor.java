/*
 * Runs one clean on the shared background executor. For each request in the params, every ticked
 * model has its background processes killed, is dropped from the cached scan result of the params'
 * type, and is collected. The callback then gets that type and the collected models on the same
 * background thread, so it has to switch threads itself before it touches views.
 */
package com.ralrobex.spaceplus.boost.engine.clean;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineHolder;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.CleanRequest;
import com.ralrobex.spaceplus.boost.engine.process.ProcessEngineResult;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleans the ticked apps of a CleanParams on a background thread: their background processes are
 * killed and they leave the engine's last scan result of that type.
 */
public class CleanExecutor {

    /** Told on the background thread which apps were cleaned; the default does nothing more. */
    public static class CleanResultCallback {
        public void onResult(int type, List<ProcessModel> cleaned) {
        }
    }

    private final Context context;
    private final CleanParams params;

    public CleanExecutor(Context context, CleanParams params) {
        // Keeps only the application context, so a pending task holds on to no activity.
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public void execute(final CleanResultCallback callback) {
        TaskExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The params are read when the task runs, not when execute is called, so changes
                // made in between are used.
                List<ProcessModel> cleaned = clean();
                if (callback != null) {
                    callback.onResult(params.type, cleaned);
                }
            }
        });
    }

    private List<ProcessModel> clean() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fetched once; if nothing of this type is stored, or it is not a ProcessEngineResult,
        // processes are still killed but no cached entry is removed.
        Object cached = ProcessEngineHolder.getInstance().getResult(params.type);
        List<ProcessModel> cleaned = new ArrayList<>();
        for (CleanRequest request : params.requests.values()) {
            if (request == null || request.processes == null) {
                continue;
            }
            for (ProcessModel model : request.processes) {
                if (!model.isChecked()) {
                    continue;
                }
                // Needs the KILL_BACKGROUND_PROCESSES permission, and it does not stop apps in the
                // foreground, so a cleaned model may still be running.
                am.killBackgroundProcesses(model.getPackageName());
                if (cached instanceof ProcessEngineResult) {
                    ((ProcessEngineResult) cached).removeProcess(model.getPackageName());
                }
                cleaned.add(model);
            }
        }
        return cleaned;
    }
}
