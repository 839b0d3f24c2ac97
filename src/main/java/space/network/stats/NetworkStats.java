/*
 * A singleton that stores the freeable-memory figure in the private boost_stats preferences, so
 * the figure survives restarts. The top-app answer is not stored: each call runs a fresh scan.
 */
package space.network.stats;

import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngine;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngineConfig;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * Memory figures of the last boost scan, kept for the boost notices.
 */
public class NetworkStats {

    private static final NetworkStats instance = new NetworkStats();

    public static NetworkStats getInstance() {
        return instance;
    }

    /** Records the memory, in bytes, that the last scan found freeable. */
    public void record(long checkedSize) {
        // apply writes to disk in the background, but a read right after, in this process, already
        // sees the new value.
        BaseApplication.getAppContext().getSharedPreferences("boost_stats", Context.MODE_PRIVATE)
                .edit().putLong("memory_usage", checkedSize).apply();
    }

    /** The memory, in bytes, that the last scan found freeable; -1 before the first scan. */
    public long getMemoryUsage() {
        return BaseApplication.getAppContext().getSharedPreferences("boost_stats", Context.MODE_PRIVATE)
                .getLong("memory_usage", -1);
    }

    /** The running app the boost would list first (the largest), scanning now; null when none. */
    public String getTopAppName() {
        // Builds a new engine with the default config and scans right here. The call waits for the
        // result, so the whole scan costs the calling thread, every time.
        List<ProcessModel> apps = new BoostEngine(BaseApplication.getAppContext(), BoostEngineConfig.getDefault())
                .scan().getProcessList();
        return apps.isEmpty() ? null : apps.get(0).getAppName();
    }
}
