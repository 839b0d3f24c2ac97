/*
 * Keeps, per engine type, a set of package names the user excluded, stored in the
 * "boost_white_list" preferences under keys like "type_1". Packages not on that set are checked
 * against WhiteListStore's recommended list. Every method reads the stored set anew and works on a
 * copy, and writes go back with apply. The methods are synchronized on the one instance, so
 * read-modify-write steps don't interleave within the process.
 */
package com.ralrobex.spaceplus.boost.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.whitelist.WhiteListStore;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Apps the user keeps out of cleaning, per engine type (1 = memory boost).
 */
public class WhiteListManager {

    /** Not on the white list. */
    public static final int TYPE_NONE = 0;
    /** Put on the white list by the user. */
    public static final int TYPE_USER = 1;
    /** On the server's recommend white list (WhiteListStore). */
    public static final int TYPE_RECOMMEND = 2;

    private static final WhiteListManager instance = new WhiteListManager();

    public static WhiteListManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("boost_white_list", Context.MODE_PRIVATE);
    }

    private Set<String> packages(int type) {
        // Copies the stored set because the set SharedPreferences returns must not be modified;
        // writing the copy also gives putStringSet a new instance to save.
        return new HashSet<>(prefs().getStringSet("type_" + type, new HashSet<String>()));
    }

    public synchronized int getWhiteListType(int type, String packageName) {
        // The user list is checked first, so an app on both lists reports TYPE_USER.
        if (packages(type).contains(packageName)) {
            return TYPE_USER;
        }
        return WhiteListStore.getInstance(BaseApplication.getAppContext()).get().contains(packageName)
                ? TYPE_RECOMMEND : TYPE_NONE;
    }

    public synchronized void addItem(int type, ProcessModel model) {
        Set<String> set = packages(type);
        // Adding a package that is already present leaves the set unchanged.
        set.add(model.getPackageName());
        prefs().edit().putStringSet("type_" + type, set).apply();
    }

    public synchronized void removeItem(int type, String packageName) {
        Set<String> set = packages(type);
        // Removing a package that is not there just rewrites the same set.
        set.remove(packageName);
        prefs().edit().putStringSet("type_" + type, set).apply();
    }

    public synchronized List<String> getItems(int type) {
        // The order follows HashSet iteration and is not sorted.
        return new ArrayList<>(packages(type));
    }
}
