/*
 * Gates Android logging under one tag. Nothing is written until enabled is set. A message is
 * written only when its level is at least logLevel. With the default INFO, error and info messages
 * pass and debug messages are dropped.
 */
package com.dz.tts;

import android.util.Log;

public class TtsLog {

    public static boolean enabled = false;
    public static int logLevel = Log.INFO;
    private static final String TAG = "dz_tts";

    public static void logError(String log) {
        if (enabled && Log.ERROR >= logLevel) {
            Log.e(TAG, log);
        }
    }

    public static void logDebug(String log) {
        if (enabled && Log.DEBUG >= logLevel) {
            Log.d(TAG, log);
        }
    }

    public static void logInfo(String log) {
        if (enabled && Log.INFO >= logLevel) {
            Log.i(TAG, log);
        }
    }

    /**
     * Takes effect at once for every later log call, on any thread.
     */
    public static void setConfig(boolean enabled, int level) {
        TtsLog.enabled = enabled;
        TtsLog.logLevel = level;
    }

}
