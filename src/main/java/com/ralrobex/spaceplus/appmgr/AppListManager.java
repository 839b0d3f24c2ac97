/*
 * One shared instance holds the installed apps, the usage map and the sort type. setAppList,
 * addApp and sortList reorder that same list in place, while remove, update and selection calls
 * leave the order alone. Entries are matched with equals through indexOf and remove, so
 * InstalledPackageInfo's equals decides which entry counts as the same app. Selection is the
 * selected flag on each entry, so getSelectedApps walks the whole list on every call. release
 * empties everything and restores name order.
 */
package com.ralrobex.spaceplus.appmgr;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.util.ResUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app manager's list of installed apps, their selection and their order. The list object is
 * kept for the manager's life (setAppList refills it), so an adapter given getAppList() follows it.
 * Sort types: 0 by name, 1 by size (largest first), 2 by usage (least recently opened first; apps
 * never seen opened come first). Type 3 is the "move" entry of the sort menu, not an order.
 */
public class AppListManager {
    public static final int SORT_NAME = 0;
    public static final int SORT_SIZE = 1;
    public static final int SORT_FREQ = 2;
    public static final int SORT_MOVE = 3;

    /**
     * Menu labels indexed by sort type, so getSortTypeName accepts only 0 to 3. Any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] SORT_NAMES = {R.string.appmgr_sort_name, R.string.appmgr_sort_size,
            R.string.appmgr_sort_freq, R.string.appmgr_sort_move};
    private static final AppListManager instance = new AppListManager();

    /**
     * This list is never replaced, only cleared and refilled.
     */
    private final ArrayList<InstalledPackageInfo> appList = new ArrayList<>();
    private Map<String, AppUsedFreqInfo> usedFreqMap = new HashMap<>();
    private int sortType = SORT_NAME;

    public static AppListManager getInstance() {
        return instance;
    }

    public void setAppList(List<InstalledPackageInfo> list) {
        // Passing getAppList() itself only re-sorts, because clearing first would also empty the
        // source.
        if (list != appList) {
            appList.clear();
            appList.addAll(list);
        }
        sortList();
    }

    public ArrayList<InstalledPackageInfo> getAppList() {
        return appList;
    }

    public int getAppCount() {
        return appList.size();
    }

    /** A null map counts as empty. */
    public void setUsedFreqMap(Map<String, AppUsedFreqInfo> map) {
        // A non-null map is kept as given, so later changes made to it also change the usage
        // order.
        usedFreqMap = map == null ? new HashMap<String, AppUsedFreqInfo>() : map;
    }

    /** When the app was last opened, 0 when it was never seen opened. */
    public long getLastOpenTime(String packageName) {
        AppUsedFreqInfo info = usedFreqMap.get(packageName);
        return info == null ? 0 : info.getLastOpenTime();
    }

    /** Adds a newly installed app in its place for the current order. */
    public void addApp(InstalledPackageInfo info) {
        // Removing first means an app that is already listed ends up with only one entry.
        appList.remove(info);
        appList.add(info);
        // A full re-sort puts the new app in its slot. In name order, that is its alphabetical
        // place.
        sortList();
    }

    public void removeApp(InstalledPackageInfo info) {
        // The rest keep their order, so no re-sort is needed.
        appList.remove(info);
    }

    public void removeSelected(InstalledPackageInfo info) {
        int index = appList.indexOf(info);
        if (index >= 0) {
            // Clears the flag on the listed entry, which may be a different object from info.
            appList.get(index).selected = false;
        }
    }

    /** Replaces the listed entry of the same package, keeping its place. */
    public void updateApp(InstalledPackageInfo info) {
        int index = appList.indexOf(info);
        if (index >= 0) {
            // set keeps the position, so the new entry is not re-sorted even if its size or label
            // changed.
            appList.set(index, info);
        }
    }

    public List<InstalledPackageInfo> getSelectedApps() {
        List<InstalledPackageInfo> selected = new ArrayList<>();
        for (InstalledPackageInfo info : appList) {
            if (info.selected) {
                selected.add(info);
            }
        }
        return selected;
    }

    public void clearSelected() {
        for (InstalledPackageInfo info : appList) {
            info.selected = false;
        }
    }

    public void setSortType(int sortType) {
        // Only stores the type. sortList must be called to apply it.
        this.sortType = sortType;
    }

    public String getSortTypeName(int sortType) {
        return ResUtils.getString(SORT_NAMES[sortType]);
    }

    /** Orders the list by the current sort type. */
    public void sortList() {
        // SORT_MOVE and any unknown type fall through to name order.
        if (sortType == SORT_FREQ) {
            sortByFreq();
        } else if (sortType == SORT_SIZE) {
            Collections.sort(appList, new Comparator<InstalledPackageInfo>() {
                @Override
                public int compare(InstalledPackageInfo a, InstalledPackageInfo b) {
                    // Descending order: sizes 10 and 20 return 1, so 20 sorts first.
                    // Collections.sort is stable, so equal sizes keep their previous order.
                    return a.size == b.size ? 0 : (a.size > b.size ? -1 : 1);
                }
            });
        } else {
            // Collator orders labels by the default locale's rules rather than by character codes.
            // String.valueOf turns a null label into "null".
            final Collator collator = Collator.getInstance();
            Collections.sort(appList, new Comparator<InstalledPackageInfo>() {
                @Override
                public int compare(InstalledPackageInfo a, InstalledPackageInfo b) {
                    return collator.compare(String.valueOf(a.label), String.valueOf(b.label));
                }
            });
        }
    }

    public void sortByFreq() {
        Collections.sort(appList, new Comparator<InstalledPackageInfo>() {
            @Override
            public int compare(InstalledPackageInfo a, InstalledPackageInfo b) {
                long ta = getLastOpenTime(a.packageName);
                long tb = getLastOpenTime(b.packageName);
                // Ascending by last open time, so never-opened apps (0) come first. For example,
                // times 0, 500 and 200 sort as 0, 200, 500.
                return ta == tb ? 0 : (ta < tb ? -1 : 1);
            }
        });
    }

    public void release() {
        appList.clear();
        // A fresh map is used instead of clear(), since the old map may be one the caller passed
        // in and still holds.
        usedFreqMap = new HashMap<>();
        sortType = SORT_NAME;
    }
}
