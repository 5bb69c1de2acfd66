package notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

/**
 * The screen's notch (display cutout, Android 9 and later): read once from an activity's window,
 * and the window layout that lets the buoy sit beside it.
 */
public class NotchHelper {
    private static final NotchHelper INSTANCE = new NotchHelper();
    private Rect notch;
    private boolean known;

    public static NotchHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the screen has a notch: known once read; before that, as its display tells (Android 10+). */
    public boolean isNotchDevice(Context context) {
        if (known || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return notch != null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return windows != null && windows.getDefaultDisplay().getCutout() != null;
        }
        return true;
    }

    public boolean hasNotch(Context context) {
        return getNotchInfo(context) != null;
    }

    /** The notch's bounds, null while unknown or when there is none. */
    public Rect getNotchInfo(Context context) {
        return notch;
    }

    /** Reads the notch from the activity's window insets. */
    public void requestNotchInfo(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        List<Rect> bounds = cutout == null ? null : cutout.getBoundingRects();
        notch = bounds == null || bounds.isEmpty() ? null : bounds.get(0);
        known = insets != null;
    }

    public int getNotchHeight(Context context) {
        return notch == null ? 0 : notch.height();
    }

    public boolean canLayoutInNotch(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasNotch(context);
    }

    public boolean isNotchLayoutAllowed(Context context, String packageName) {
        return canLayoutInNotch(context);
    }

    public boolean isLayoutInNotch(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public void applyNotchLayout(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
