/*
 * Installs a process-wide handler for uncaught exceptions. It writes each exception's stack trace
 * to a timestamped log file in the given folder, then passes the same exception on to whatever
 * default handler was there before init ran.
 */
package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes each uncaught exception to a file in the crash folder, then hands it to the handler that
 * was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final String crashDir;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(String crashDir, Thread.UncaughtExceptionHandler previous) {
        this.crashDir = crashDir;
        this.previous = previous;
    }

    public static void init(Context context, String crashDir) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // An earlier CrashHandler is unwrapped, so calling init again replaces it instead of
        // nesting handlers that would each write the same crash.
        if (current instanceof CrashHandler) {
            current = ((CrashHandler) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashDir, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!TextUtils.isEmpty(crashDir)) {
            File dir = new File(crashDir);
            if (dir.isDirectory() || dir.mkdirs()) {
                // The file name is crash- plus the epoch milliseconds, for example
                // crash-1717171717000.log. Nothing is written when the folder is empty, can't be
                // created or can't be written.
                try (FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"))) {
                    writer.write(Log.getStackTraceString(ex));
                } catch (IOException e) {
                    // the crash still goes to the previous handler
                }
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
