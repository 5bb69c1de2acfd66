/*
 * Every public method hands its message to one of the two private write helpers, so the level, tag
 * and output are chosen there. Messages go through Log.println with an explicit priority;
 * throwables go to the warning level under TAG, whichever name is called.
 */
package com.dz.lib.utils;

import android.util.Log;

/**
 * The app's log. Every spelling callers use writes to android.util.Log under the tag "ALog"
 * or the caller's tag; the obfuscated one-letter names are kept as the callers wrote them.
 */
public class ALog {
    public static final String TAG = "ALog";
    /** Set by the debug hook; callers read it to enable debug-only paths. */
    public static boolean debugMode = false;

    private static void write(int level, String tag, Object msg) {
        // String.valueOf turns a null message into "null" instead of throwing, and any other
        // object is logged by its toString.
        Log.println(level, tag, String.valueOf(msg));
    }

    private static void write(Throwable e) {
        // A null throwable logs nothing.
        if (e != null) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    // Debug level.
    public static void d(Object msg) { write(Log.DEBUG, TAG, msg); }
    /**
     * Names with a tag argument use it as given; the others log under TAG.
     */
    public static void d(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void debug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logDebug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logTag(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logWithTag(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void print(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void print(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void printLog(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void markTag(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void trace(Object msg) { write(Log.DEBUG, TAG, msg); }

    public static void debugFormat(String format, Object... args) {
        // The format is applied before logging, so a pattern that does not fit its arguments
        // throws IllegalFormatException at the call site.
        write(Log.DEBUG, TAG, String.format(format, args));
    }

    // Info and verbose.
    public static void i(Object msg) { write(Log.INFO, TAG, msg); }
    public static void i(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void info(Object msg) { write(Log.INFO, TAG, msg); }
    public static void logInfo(Object msg) { write(Log.INFO, TAG, msg); }
    public static void v(Object msg) { write(Log.VERBOSE, TAG, msg); }
    public static void v(String tag, Object msg) { write(Log.VERBOSE, tag, msg); }
    public static void verbose(Object msg) { write(Log.VERBOSE, TAG, msg); }
    public static void logVerbose(Object msg) { write(Log.VERBOSE, TAG, msg); }

    // Warnings and errors.
    public static void w(Object msg) { write(Log.WARN, TAG, msg); }
    /**
     * w and logWarn log at WARN, e and error at ERROR, all under TAG.
     */
    public static void logWarn(Object msg) { write(Log.WARN, TAG, msg); }
    public static void e(Object msg) { write(Log.ERROR, TAG, msg); }
    public static void error(Object msg) { write(Log.ERROR, TAG, msg); }

    // Throwables.
    public static void printStackTrace(Throwable e) { write(e); }
    /**
     * logError, like every throwable name here, logs at WARN, not ERROR, with the full stack
     * trace.
     */
    public static void printException(Throwable e) { write(e); }
    public static void printExceptionStack(Throwable e) { write(e); }
    public static void printThrowable(Throwable e) { write(e); }
    public static void logException(Throwable e) { write(e); }
    public static void logThrowable(Throwable e) { write(e); }
    public static void logError(Throwable e) { write(e); }
    public static void exception(Throwable e) { write(e); }
}
