/*
 * One shared instance resolves a package's icon through PackageManager and caches it in an LRU
 * map. getAppIcon does the lookup on the calling thread. loadIcon either sets a cached or
 * synchronously fetched icon at once, or fetches it on a TaskExecutors thread and posts it back to
 * the main thread. clearMemoryCache drops every cached icon.
 */
package com.ralrobex.spaceplus.util.icon;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

/**
 * Loads installed apps' icons by package name, with a memory cache.
 */
public class AppIconLoader {

    private static final AppIconLoader instance = new AppIconLoader();
    /**
     * Holds up to 64 icons, counted per entry; LruCache is synchronized, so background loads and
     * the main thread can share it.
     */
    private final LruCache<String, Drawable> cache = new LruCache<>(64);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppIconLoader getInstance() {
        return instance;
    }

    /** The app's icon, or the system's default icon when the package is not installed. */
    public Drawable getAppIcon(String packageName) {
        Drawable icon = cache.get(packageName);
        if (icon == null) {
            PackageManager pm = BaseApplication.getAppContext().getPackageManager();
            try {
                icon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package gets the default icon, which is cached too and returned again
                // until it is evicted or cleared.
                icon = pm.getDefaultActivityIcon();
            }
            cache.put(packageName, icon);
        }
        return icon;
    }

    /** Sets the icon on the view, reading it off the main thread when async. */
    public void loadIcon(final ImageView view, final String packageName, boolean async) {
        Drawable cached = cache.get(packageName);
        if (cached != null || !async) {
            // Without async, an uncached icon is read from PackageManager on the calling thread.
            view.setImageDrawable(cached != null ? cached : getAppIcon(packageName));
            return;
        }
        // The tag records which package the view last asked for; if a recycled view asks for
        // another one meanwhile, the older result is dropped.
        view.setTag(packageName);
        TaskExecutors.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable icon = getAppIcon(packageName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is compared at delivery time, because the view may have been
                        // rebound while the icon loaded.
                        if (packageName.equals(view.getTag())) {
                            view.setImageDrawable(icon);
                        }
                    }
                });
            }
        });
    }

    public void clearMemoryCache() {
        cache.evictAll();
    }
}
