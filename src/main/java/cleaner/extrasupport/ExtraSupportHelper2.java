/*
 * Reads the current used-memory percentage from MemoryUtils and keeps one snapshot of it in the
 * private prefs file extra_support. Comparing getMemoryUsage with getMemoryThreshold tells whether
 * usage rose since the last save. Calling init is optional: without it, the prefs are opened
 * through BaseApplication's context.
 */
package cleaner.extrasupport;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Memory usage against the usage saved last time: the report tells whether memory use went up.
 */
public class ExtraSupportHelper2 {

    private static final String PREFS = "extra_support";
    private static final String KEY_SAVED_USAGE = "memory_usage";

    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context rather than the caller's, so the static field never holds
        // an activity.
        context = appContext.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : BaseApplication.getAppContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device memory in use now, in percent. */
    public static int getMemoryUsage() {
        return MemoryUtils.getUsedPercent(0);
    }

    /** The usage saved by the last save(), in percent; 0 before the first. */
    public static int getMemoryThreshold() {
        return prefs().getInt(KEY_SAVED_USAGE, 0);
    }

    /** Whether the device tells its memory figures. */
    public static boolean isEnabled() {
        return MemoryUtils.getTotalMemory() > 0;
    }

    public static void save(Context context) {
        // Writes through the passed context rather than context(), but both open the same file by
        // name. apply() updates the in-memory preferences at once, so the next getMemoryThreshold
        // already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_SAVED_USAGE, getMemoryUsage()).apply();
    }
}
