package util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen sizes for placing the buoy; refresh re-reads them (after a rotation). */
public class DimensionUtil {
    private static int width;
    private static int height;

    public static void refresh(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (width == 0) {
            refresh(context);
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        if (height == 0) {
            refresh(context);
        }
        return height;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    /** The buoy's first x: the left edge. */
    public static int getInitialX(Context context) {
        return 0;
    }

    /** The buoy's first y: a quarter down the screen. */
    public static int getInitialY(Context context) {
        return getScreenHeight(context) / 4;
    }
}
