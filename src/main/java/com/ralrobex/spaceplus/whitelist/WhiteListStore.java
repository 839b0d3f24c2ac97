/*
 * Persists one set of package names under a single key in the private white_list preferences; save
 * replaces the whole set, and get reads it back, empty when nothing was saved.
 */
package com.ralrobex.spaceplus.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the recommend white list last served: the package names the server recommends keeping.
 */
public class WhiteListStore {

    private final SharedPreferences prefs;

    private WhiteListStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("white_list", Context.MODE_PRIVATE);
    }

    public static WhiteListStore getInstance(Context context) {
        // Each call builds a new store, but all of them share the same preferences file, so they
        // see each other's writes.
        return new WhiteListStore(context);
    }

    public void save(Collection<String> packages) {
        // Duplicates collapse in the set; apply writes to disk in the background, while get sees
        // the new set at once.
        prefs.edit().putStringSet("packages", new HashSet<>(packages)).apply();
    }

    public Set<String> get() {
        return prefs.getStringSet("packages", new HashSet<String>());
    }
}
