/*
 * Holds one app's scan data: the package name is fixed, while the label, the summed memory, the
 * priority flag and the tick can change.
 */
package com.ralrobex.spaceplus.boost.engine.data;

/**
 * One running app as the boost engine lists it: its package, label, memory in bytes and whether
 * it is ticked for cleaning.
 */
public class ProcessModel {

    /** A system app; the boost list leaves these out. */
    public boolean isSystem;

    private final String packageName;
    private String appName;
    private long memorySize;
    private boolean highPriority;
    /**
     * Starts ticked, so every new entry is chosen for cleaning until the user unticks it; volatile
     * because rows set it on the main thread while a clean reads it on a background thread.
     */
    private volatile boolean checked = true;

    public ProcessModel(String packageName) {
        this.packageName = packageName;
        // The label starts as the package name, so an entry whose label is never set still shows
        // something.
        this.appName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** Memory of all the app's processes, in bytes. */
    public long getMemorySize() {
        return memorySize;
    }

    public void addMemorySize(long bytes) {
        // Adds instead of setting, so every process of the app goes into one total: processes of
        // 30 MB and 12 MB give 42 MB.
        memorySize += bytes;
    }

    /** The user perceives the app now (foreground, visible or perceptible). */
    public boolean isHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return packageName + " " + memorySize;
    }
}
