/*
 * Wraps a private copy of a scan's app list behind the instance lock, hands out copies, and
 * removes entries by package name.
 */
package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The apps a scan found. Pages and the clean step read and shrink it from different threads.
 */
public class ProcessEngineResult {

    private final List<ProcessModel> processes;

    public ProcessEngineResult(List<ProcessModel> processes) {
        // Copies the input so later changes by the caller do not reach the result.
        this.processes = new ArrayList<>(processes);
    }

    /** A copy, so callers may iterate while another thread removes entries. */
    public synchronized List<ProcessModel> getProcessList() {
        return new ArrayList<>(processes);
    }

    public synchronized void removeProcess(String packageName) {
        // Removes every entry with that package, not just the first; an unknown name changes
        // nothing.
        Iterator<ProcessModel> it = processes.iterator();
        while (it.hasNext()) {
            if (it.next().getPackageName().equals(packageName)) {
                it.remove();
            }
        }
    }
}
