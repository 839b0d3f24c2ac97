/*
 * A single-thread executor runs tasks in the order they are submitted, so two scans never overlap.
 * release clears the static slot only while it still holds this engine, so releasing an old engine
 * does not discard a newer one.
 */
package com.ralrobex.spaceplus.appmgr.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app manager's worker thread: package scans run on it one after another. release() stops it
 * and drops the work not yet started; the next getInstance() makes a new one.
 */
public class AppMgrEngine {
    private static AppMgrEngine instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized AppMgrEngine getInstance() {
        if (instance == null) {
            instance = new AppMgrEngine();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void release() {
        synchronized (AppMgrEngine.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // shutdownNow interrupts the running task, and any later execute on this instance is
        // rejected with RejectedExecutionException.
        executor.shutdownNow();
    }
}
