package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.dz.lib.utils.ActivityStackManager;

/**
 * The system status bar: its height from the framework dimension, and whether the screen shows
 * one (an activity in full-screen mode does not).
 */
public class StatusBarUtil {

    /** The status bar height in pixels, 0 when the framework doesn't say. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** False when the context's activity is full-screen or the bar has no height. */
    public static boolean hasStatusBar(Context context) {
        Activity activity = ActivityStackManager.activityOf(context);
        if (activity != null && activity.getWindow() != null) {
            int flags = activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                return false;
            }
        }
        return getStatusBarHeight(context) > 0;
    }
}
