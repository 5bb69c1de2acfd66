package util;

import android.util.Log;

import app.common.EventRecorder;

/**
 * Caught exceptions that are not worth breaking the screen for: written to the log and
 * reported through the app's event log.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable error) {
        if (error == null) {
            return;
        }
        Log.w(TAG, "caught", error);
        EventRecorder.reportException(error);
    }
}
