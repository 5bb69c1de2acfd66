package app.remote.model;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 像素单位转换
 */
public class DisplayUtils {

    /**
     * Context is unused; 4 gives 12.
     */
    public static int triple(Context context, int size) {
        size = size * 3;
        return size;
    }

    public static int dpToPixel(Context context, int dp) {
        return (int) (getDensity(context) * dp + 0.5f);
    }

    /**
     * dp to pixels at the exact density, rounded to the nearest pixel (a positive size is at
     * least 1 px); the same conversion as com.dz.lib.utils.DimensionUtils.
     */
    public static int dpToPx(Context context, float dp) {
        return com.dz.lib.utils.DimensionUtils.dip2px(context, dp);
    }

    public static int getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density is rounded to a whole number, e.g. 2.625 becomes 3, so 10dp yields 30px.
        return (int) (metrics.density + 0.5f);
    }
}
