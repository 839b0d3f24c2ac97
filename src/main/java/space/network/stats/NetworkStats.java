package space.network.stats;

import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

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
        BaseApplication.getAppContext().getSharedPreferences("boost_stats", Context.MODE_PRIVATE)
                .edit().putLong("memory_usage", checkedSize).apply();
    }
}
