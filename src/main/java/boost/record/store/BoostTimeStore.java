/*
 * Reads the last boost time from BoostPrefs and falls back to the install time when the stored
 * value is zero or negative, so 0 from a boost that never ran gives the install time instead.
 */
package boost.record.store;

import com.ralrobex.spaceplus.boost.BoostPrefs;

/**
 * When the memory boost last ran, as BoostTabManager.recordBoost keeps it in the boost's
 * preferences; before the first boost, when the app was installed.
 */
public class BoostTimeStore {

    public static long getLastBoostTime() {
        long time = BoostPrefs.getInstance().getLastBoostTime();
        return time > 0 ? time : BoostPrefs.getInstance().getInstallTime();
    }
}
