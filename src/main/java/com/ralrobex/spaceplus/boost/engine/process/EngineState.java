/*
 * Keeps, per engine type, the last clean's outcome, when it was recorded, and whether a forced
 * stop is running, in static collections guarded by the class lock.
 */
package com.ralrobex.spaceplus.boost.engine.process;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the last clean of each engine type left behind. A clean that took every listed app is
 * shown again, without a scan, when the page reopens within five minutes, unless a forced stop of
 * that type is still running.
 */
public class EngineState {

    /**
     * Five minutes in milliseconds, measured with elapsedRealtime, so changes to the wall clock do
     * not affect it.
     */
    private static final long RESULT_VALID_MS = 5 * 60 * 1000;

    private static final Map<Integer, Boolean> cleanResults = new HashMap<>();
    private static final Map<Integer, Long> cleanTimes = new HashMap<>();
    private static final Set<Integer> forceStopping = new HashSet<>();

    public static synchronized boolean hasCleanResult(int type) {
        Long time = cleanTimes.get(type);
        // All four conditions must hold: a full clean recorded at 1,000,000 ms is still valid at
        // 1,299,999 and no longer at 1,300,000.
        return Boolean.TRUE.equals(cleanResults.get(type)) && !forceStopping.contains(type)
                && time != null && SystemClock.elapsedRealtime() - time < RESULT_VALID_MS;
    }

    /** true: everything listed was cleaned; false: something was left; null: no result. */
    public static synchronized void setCleanResult(int type, Boolean result) {
        // Recording false or null also refreshes the time, but hasCleanResult stays false until a
        // true is recorded.
        cleanResults.put(type, result);
        cleanTimes.put(type, SystemClock.elapsedRealtime());
    }

    /** Ends the forced stop of the type. */
    public static synchronized void resetState(int type) {
        forceStopping.remove(type);
    }

    public static synchronized void setForceStopping(int type) {
        forceStopping.add(type);
    }
}
