package click;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within MIN_INTERVAL_MS of the last accepted one is "fast".
 */
public class ClickUtils {
    public static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** true for a tap too soon after the last accepted one; otherwise it becomes the last one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
