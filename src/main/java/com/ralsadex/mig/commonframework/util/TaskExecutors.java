/*
 * One static cached thread pool shared by the app: it reuses idle threads and adds new ones, with
 * no upper bound, when all are busy. execute drops the task's outcome, while submit returns a
 * Future that holds it.
 */
package com.ralsadex.mig.commonframework.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's shared pool for background work.
 */
public class TaskExecutors {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
