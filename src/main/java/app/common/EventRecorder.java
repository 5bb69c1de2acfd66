package app.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Counted events (an event id, a label and a count, in the style of the UMeng counters) and
 * caught exceptions, handed on to the app's own log (AppSdkFacade).
 */
public class EventRecorder {
    private static final String TAG = "EventRecorder";

    /** Counts one occurrence of the event. */
    public static void record(Context context, String eventId) {
        recordEvent(context, eventId, null, 1L);
    }

    /** Counts the event under a label (may be null), count times (a value such as a duration). */
    public static void recordEvent(Context context, String eventId, String label, long count) {
        if (eventId == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("label", label == null ? "" : label);
        params.put("count", String.valueOf(count));
        AppSdkFacade.getInstance().logEvent("counter_" + eventId, params, null);
    }

    /** A caught exception worth knowing about: its message and where it came from. */
    public static void reportException(Throwable error) {
        if (error == null) {
            return;
        }
        Log.w(TAG, "reported: " + error);
        HashMap<String, String> params = new HashMap<>();
        params.put("message", String.valueOf(error.getMessage()));
        Throwable cause = error.getCause();
        params.put("cause", cause == null ? "" : cause.toString());
        String trace = Log.getStackTraceString(error);
        params.put("stack", trace.length() > 2000 ? trace.substring(0, 2000) : trace);
        AppSdkFacade.getInstance().logEvent("app_exception", params, null);
    }
}
