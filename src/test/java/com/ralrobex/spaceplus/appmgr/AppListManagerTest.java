/*
 * Exercises the AppListManager singleton's list handling. setAppList copies into the one list
 * instance that getAppList hands out, and that instance stays live through sorting by name, size
 * or last use, and through additions, updates and removals. The selection is read off each entry's
 * own selected flag. Because the singleton outlives a test, tearDown releases it.
 */
package com.ralrobex.spaceplus.appmgr;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {

    private final AppListManager manager = AppListManager.getInstance();
    /**
     * The labels mix case on purpose: the expected name order alpha, beta, gamma holds only if the
     * comparison ignores case, since plain String order would put "Gamma" before "beta".
     */
    private final InstalledPackageInfo beta = new InstalledPackageInfo("b", "beta", 300);
    private final InstalledPackageInfo alpha = new InstalledPackageInfo("a", "Alpha", 100);
    private final InstalledPackageInfo gamma = new InstalledPackageInfo("g", "Gamma", 200);

    @After
    public void tearDown() {
        manager.release();
    }

    @Test
    public void sortsByNameSizeAndLeastRecentUseInTheListItHandsOut() {
        List<InstalledPackageInfo> shown = manager.getAppList();
        manager.setAppList(Arrays.asList(gamma, beta, alpha));
        // setAppList fills the existing list rather than replacing it, so a reference taken
        // earlier sees the new contents.
        assertSame(shown, manager.getAppList());
        assertEquals(Arrays.asList(alpha, beta, gamma), shown);

        manager.setSortType(AppListManager.SORT_SIZE);
        manager.sortList();
        // The size sort is descending: beta 300, gamma 200, alpha 100.
        assertEquals(Arrays.asList(beta, gamma, alpha), shown);

        // sortByFreq puts apps with no recorded time first, then sorts by ascending last-open
        // time: gamma has none, then beta at 1000, then alpha at 5000.
        Map<String, AppUsedFreqInfo> used = new HashMap<>();
        used.put("a", new AppUsedFreqInfo("a", 5000L));
        used.put("b", new AppUsedFreqInfo("b", 1000L));
        manager.setUsedFreqMap(used);
        manager.sortByFreq();
        assertEquals(Arrays.asList(gamma, beta, alpha), shown);
        // A null map is accepted, and last-open lookups then return 0.
        manager.setUsedFreqMap(null);
        assertEquals(0, manager.getLastOpenTime("a"));

        manager.setSortType(AppListManager.SORT_NAME);
        // The same package is added twice but is listed once, placed by name between beta and
        // gamma.
        manager.addApp(new InstalledPackageInfo("c", "Cat", 1));
        manager.addApp(new InstalledPackageInfo("c", "Cat", 1));
        assertEquals(Arrays.asList("a", "b", "c", "g"), packages(shown));
    }

    @Test
    public void selectionFollowsTheFlagsUpdatesAndRemovals() {
        manager.setAppList(Arrays.asList(alpha, beta, gamma));
        alpha.selected = true;
        gamma.selected = true;
        assertEquals(Arrays.asList(alpha, gamma), manager.getSelectedApps());

        // Removal matches on package name alone; the probe has no label and size 0.
        manager.removeSelected(new InstalledPackageInfo("a", null, 0));
        assertEquals(Arrays.asList(gamma), manager.getSelectedApps());

        InstalledPackageInfo updated = new InstalledPackageInfo("g", "Gamma", 999);
        // updateApp replaces the entry with the same package in place at index 2; the new object's
        // selected flag is false, which drops gamma from the selection.
        manager.updateApp(updated);
        assertSame(updated, manager.getAppList().get(2));
        assertEquals(0, manager.getSelectedApps().size());

        beta.selected = true;
        // clearSelected resets the flag on the entries themselves, so the fixture object sees it.
        manager.clearSelected();
        assertFalse(beta.selected);
    }

    private static List<String> packages(List<InstalledPackageInfo> apps) {
        List<String> names = new ArrayList<>();
        for (InstalledPackageInfo info : apps) {
            names.add(info.packageName);
        }
        return names;
    }
}
