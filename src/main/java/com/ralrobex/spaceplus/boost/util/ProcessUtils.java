/*
 * Reads a process's oom_adj from procfs and parses it as an integer.
 */
package com.ralrobex.spaceplus.boost.util;

import com.ralrobex.spaceplus.util.CloseUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the kernel says about a process.
 */
public class ProcessUtils {

    /**
     * The process's oom_adj: lower is more important to the system. Integer.MAX_VALUE when it
     * can't be read.
     */
    public static int getProcessPriority(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/oom_adj"));
            // Any failure, such as no file for a dead pid, an empty file making readLine return
            // null, or text that is not a number, ends in the catch and yields Integer.MAX_VALUE.
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        } finally {
            CloseUtils.closeQuietly(reader);
        }
    }
}
