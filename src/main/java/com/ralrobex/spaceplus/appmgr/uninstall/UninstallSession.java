/*
 * Holds one process-wide timestamp: start records the current time and getStartTime reads it back.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

/**
 * The batch uninstall the user last started from the app manager.
 */
public class UninstallSession {
    /**
     * volatile, so a start on one thread is seen by readers on other threads.
     */
    private static volatile long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    /** When the last batch started, in milliseconds since the epoch; 0 before any. */
    public static long getStartTime() {
        return startTime;
    }
}
