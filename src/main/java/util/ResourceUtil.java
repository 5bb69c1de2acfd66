package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.remote.model.ThemeColors;

/**
 * Resource lookups that work on every API level (colours, drawables, colour lists), and the
 * reader panels' background for a colour style.
 */
public class ResourceUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    /** Gives the view the background colour of the reader's colour style (4 is night). */
    public static void setThemeBackground(View view, int colorStyle) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(ThemeColors.create(view.getContext(), colorStyle).backgroundColor);
    }
}
