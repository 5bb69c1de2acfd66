/*
 * Forwards each level to android.util.Log with the tag prefixed by "Buoy_", so every buoy message
 * can be filtered by that prefix.
 */
package logger;

import android.util.Log;

/** The floating buoy's log, under the "Buoy" prefix. */
public class BuoyLog {
    public static void d(String tag, String msg) {
        Log.d("Buoy_" + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i("Buoy_" + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w("Buoy_" + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("Buoy_" + tag, msg);
    }
}
