/*
 * A lazily created singleton that caches an icon and a label from PackageManager for each package.
 * A miss on either map loads both. A missing app is cached too, as a null icon with its package
 * name as the label, so it is not looked up again until clear().
 */
package com.ralrobex.notify.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons and names of the apps shown on the blocker's screens, kept in memory until the system
 * asks the app to trim it.
 */
public class NotifyMemoryCache {
    private static NotifyMemoryCache instance;

    private final Map<String, Drawable> icons = new HashMap<>();
    private final Map<String, CharSequence> labels = new HashMap<>();

    public static synchronized NotifyMemoryCache getInstance() {
        if (instance == null) {
            instance = new NotifyMemoryCache();
        }
        return instance;
    }

    /** Null when the app is gone. */
    public synchronized Drawable getIcon(Context context, String packageName) {
        // Uses containsKey rather than a null check, so a cached null icon for a missing app
        // counts as a hit.
        if (!icons.containsKey(packageName)) {
            load(context, packageName);
        }
        return icons.get(packageName);
    }

    /** The package name when the app is gone. */
    public synchronized CharSequence getLabel(Context context, String packageName) {
        if (!labels.containsKey(packageName)) {
            load(context, packageName);
        }
        return labels.get(packageName);
    }

    private void load(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Both maps are filled together, so after one load the other getter hits too.
            icons.put(packageName, info.loadIcon(pm));
            labels.put(packageName, info.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            icons.put(packageName, null);
            labels.put(packageName, packageName);
        }
    }

    public synchronized void clear() {
        // Empties both maps, so the next get reloads from PackageManager.
        icons.clear();
        labels.clear();
    }
}
