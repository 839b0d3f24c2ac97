/*
 * A static gate in front of android.util.Log: each level method checks the shared debug flag and
 * minimum priority that setDebug sets, and only then formats the message and writes it.
 * printStackTrace needs only the flag and ignores the level.
 */
package com.ralsadex.framework.log;

import android.util.Log;

/**
 * Logging that is off until setDebug turns it on; messages may carry String.format arguments.
 */
public class NLog {

    private static boolean debug = false;
    private static int level = Log.VERBOSE;

    public static void setDebug(boolean enabled, int minLevel) {
        debug = enabled;
        level = minLevel;
    }

    /**
     * Both must hold. With debug false nothing logs at any level; with level Log.WARN, v, d and i
     * are skipped while w and e pass.
     */
    private static boolean on(int priority) {
        return debug && priority >= level;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Without arguments the message goes out unformatted, so a literal percent sign in it
        // cannot make String.format throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        if (on(Log.VERBOSE)) Log.v(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        if (on(Log.DEBUG)) Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        if (on(Log.INFO)) Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        if (on(Log.WARN)) Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (on(Log.ERROR)) Log.e(tag, format(msg, args));
    }

    public static void printStackTrace(Throwable tr) {
        if (debug && tr != null) {
            Log.w("NLog", Log.getStackTraceString(tr));
        }
    }
}
