/*
 * Writes the ad module's errors, with their throwable, to the Android error log under one tag.
 */
package com.lanvivio.base.util;

import android.util.Log;

/**
 * The ad module's log.
 */
public class DzLog {
    private static final String TAG = "DzLog";

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
