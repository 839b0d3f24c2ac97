/*
 * Keeps the blocker's flags and its intercepted list in the notify_intercept prefs file. The list
 * is one JSON array string under intercept_list: load() parses it fresh on every call, and save()
 * rewrites it whole on each change. The list methods are synchronized on the singleton, so a
 * read-modify-write in post or remove cannot interleave with another in this process. isIntercept
 * decides which packages are eligible by their system flag, using the application context.
 */
package com.ralrobex.notify.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * State of the notification blocker, kept in the prefs file "notify_intercept": the switch, the
 * guide and first-use flags, and the intercepted notifications, newest first.
 */
public class NotifyDataManager {
    /** Also read as MultiProcessPrefs.getValue("notify_intercept", "notify_guide_show", true, 3). */
    static final String PREFS_NAME = "notify_intercept";
    private static final String KEY_SWITCH = "notify_switch";
    private static final String KEY_GUIDE_SHOW = "notify_guide_show";
    private static final String KEY_USED = "notify_used";
    private static final String KEY_LIST = "intercept_list";

    private static NotifyDataManager instance;

    /**
     * Lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized NotifyDataManager getInstance() {
        if (instance == null) {
            instance = new NotifyDataManager();
        }
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isInterceptEnabled(Context context) {
        // Off until setInterceptEnabled(context, true) has been called.
        return prefs(context).getBoolean(KEY_SWITCH, false);
    }

    /** Turning the blocker on also marks it as used. */
    public void setInterceptEnabled(Context context, boolean enabled) {
        // Turning the blocker off leaves notify_used as it was, so isNeverUsed stays false once
        // the blocker has ever been on.
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(KEY_SWITCH, enabled);
        if (enabled) {
            editor.putBoolean(KEY_USED, true);
        }
        editor.apply();
    }

    public boolean shouldShowFirstGuide(Context context) {
        // True until setFirstGuideShown writes false. This class never sets it back to true.
        return prefs(context).getBoolean(KEY_GUIDE_SHOW, true);
    }

    public void setFirstGuideShown(Context context) {
        prefs(context).edit().putBoolean(KEY_GUIDE_SHOW, false).apply();
    }

    public boolean isNeverUsed(Context context) {
        return !prefs(context).getBoolean(KEY_USED, false);
    }

    /**
     * Whether the blocker takes the notifications of this package: every app but this one and
     * the system's.
     */
    public boolean isIntercept(String packageName) {
        Context context = BaseApplication.getAppContext();
        // A null name and this app's own package are refused before any lookup.
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Only apps without FLAG_SYSTEM are taken. For example, a user-installed app whose
            // flags lack that bit gives true.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed counts as not intercepted.
            return false;
        }
    }

    public synchronized int getInterceptCount() {
        // Parses the whole stored array just to count it.
        return load().size();
    }

    public synchronized List<NotifyEntity> getEntities() {
        return load();
    }

    /** Adds the entity at the front, in place of an older one with the same key. */
    public synchronized void post(NotifyEntity entity) {
        if (entity == null) {
            return;
        }
        List<NotifyEntity> list = load();
        // Every stored entry with the same non-null key is removed, not just the first. An entity
        // with a null key never replaces anything, so it is always added as new.
        for (Iterator<NotifyEntity> it = list.iterator(); it.hasNext(); ) {
            String key = it.next().key;
            if (key != null && key.equals(entity.key)) {
                it.remove();
            }
        }
        // Index 0 keeps the list newest first, the order the screens show it in.
        list.add(0, entity);
        save(list);
    }

    /** Drops every intercepted notification of one app. */
    public synchronized void remove(String packageName) {
        List<NotifyEntity> list = load();
        for (Iterator<NotifyEntity> it = list.iterator(); it.hasNext(); ) {
            // The stored names come from getString and so are non-null, which means a null
            // packageName argument matches nothing.
            if (it.next().packageName.equals(packageName)) {
                it.remove();
            }
        }
        save(list);
    }

    public synchronized void clear() {
        save(new ArrayList<NotifyEntity>());
    }

    private List<NotifyEntity> load() {
        List<NotifyEntity> entities = new ArrayList<>();
        try {
            // A missing key gives "[]", which yields an empty list on first use.
            JSONArray array = new JSONArray(prefs(BaseApplication.getAppContext()).getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                NotifyEntity entity = new NotifyEntity();
                entity.key = object.optString("key", null);
                // getString requires "pkg". If any entry lacks it, the exception handler empties
                // everything parsed so far.
                entity.packageName = object.getString("pkg");
                entity.title = object.optString("title", null);
                entity.content = object.optString("content", null);
                // optLong gives 0 when the time is missing.
                entity.postTime = object.optLong("time");
                entities.add(entity);
            }
        } catch (JSONException e) {
            // Unreadable data loads as an empty list, and the next save() overwrites it.
            entities.clear();
        }
        return entities;
    }

    private void save(List<NotifyEntity> entities) {
        JSONArray array = new JSONArray();
        try {
            for (NotifyEntity entity : entities) {
                JSONObject object = new JSONObject();
                object.put("key", entity.key);
                object.put("pkg", entity.packageName);
                object.put("title", entity.title);
                object.put("content", entity.content);
                object.put("time", entity.postTime);
                array.put(object);
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written, and the stored list stays as it was.
            return;
        }
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, and
        // the next load() reads those.
        prefs(BaseApplication.getAppContext()).edit().putString(KEY_LIST, array.toString()).apply();
    }
}
