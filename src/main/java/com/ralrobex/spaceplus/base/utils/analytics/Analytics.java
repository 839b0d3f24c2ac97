/*
 * Keeps a lock-guarded map from task classes to their report names. Registering the same class
 * again replaces its earlier name.
 */
package com.ralrobex.spaceplus.base.utils.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The scan tasks whose results are reported, each under its report name.
 */
public class Analytics {

    public enum AnalyticsTaskName {
        RubbishFileScanTask, AdvFolderScanTask, ThumbnailScanTask, ApkScanTask, SysFixedFileScanTask,
        SdCardCacheScanTask, SysCacheScanTask, BoostScanTask, AllThumbnailScanTask
    }

    /**
     * The map is keyed by Class, so each task class has at most one report name.
     */
    private static final Map<Class<?>, AnalyticsTaskName> tasks = new HashMap<>();

    public static synchronized void registerTask(Class<?> taskClass, AnalyticsTaskName name) {
        tasks.put(taskClass, name);
    }
}
