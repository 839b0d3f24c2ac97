/*
 * Sorts ProcessModel rows by memory size, largest first, and breaks ties by app name, ignoring
 * case.
 */
package com.ralrobex.spaceplus.boost.utils;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.Comparator;

/**
 * Boost list order: the largest memory first, then by name.
 */
public class ProcessComparator implements Comparator<ProcessModel> {

    @Override
    public int compare(ProcessModel a, ProcessModel b) {
        if (a.getMemorySize() != b.getMemorySize()) {
            // The sizes are compared rather than subtracted, so large differences cannot overflow
            // the int result.
            return a.getMemorySize() > b.getMemorySize() ? -1 : 1;
        }
        // String.valueOf turns a null name into "null", so rows without a name still sort.
        return String.valueOf(a.getAppName()).compareToIgnoreCase(String.valueOf(b.getAppName()));
    }
}
