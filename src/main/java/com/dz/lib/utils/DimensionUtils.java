package com.dz.lib.utils;

import android.content.Context;
import android.util.TypedValue;

import app.core.AppContextHolder;

/**
 * dp to pixel conversion for the maker's views. The result is rounded to the nearest pixel,
 * and a positive size never rounds down to 0.
 */
public class DimensionUtils {

    public static int dip2px(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        int rounded = Math.round(px);
        if (rounded == 0 && px > 0) {
            return 1;
        }
        return rounded;
    }

    /** Converts with the application context. */
    public static int dip2px(float dp) {
        return dip2px(AppContextHolder.getContext(), dp);
    }
}
