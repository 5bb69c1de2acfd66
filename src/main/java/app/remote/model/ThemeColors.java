/*
 * Resolves a theme index to background and text colors from the app's color resources and derives
 * half-transparent highlight and selection colors from the text color. create builds an instance
 * and loads its colors in one call; after that, applyToPaint sets a Paint's color and alpha for a
 * given glyph type. Any exception while loading falls back to fixed colors, so the fields are
 * always set.
 */
package app.remote.model;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

import com.dz.reader.R;

public class ThemeColors {

    public int backgroundColor;     // 背景色
    public int textColor;           // 文字色
    public int highlightColor;      // 文字颜色 + 50% 透明度
    public int selectionColor;      // 文字颜色 + 50% 透明度
    /**
     * Indices 0 to 8 have their own color pair; any other index gets the pair for index 0.
     */
    public int styleIndex;         // 主题序号

    public ThemeColors(int styleId) {
        this.styleIndex = styleId;
    }


    public static ThemeColors create(Context context, int styleId) {
        ThemeColors c = new ThemeColors(styleId);
        c.loadColors(context);
        return c;
    }

    /**
     * On Android 6.0 (API 23) and later the Context.getColor overload is used; older versions go
     * through Resources.getColor, which has no theme argument.
     */
    public static final int getColorCompat(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

    /**
     * Gives the index as a decimal string, so style 3 gives "3".
     */
    public String getStyleKey() {
        return styleIndex + "";
    }

    public void loadColors(Context context) {
        try {
            switch (styleIndex) {
                case 0:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg0);
                    textColor = getColorCompat(context, R.color.reader_color_text0);
                    break;
                case 1:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg1);
                    textColor = getColorCompat(context, R.color.reader_color_text1);
                    break;
                case 2:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg2);
                    textColor = getColorCompat(context, R.color.reader_color_text2);
                    break;
                case 3:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg3);
                    textColor = getColorCompat(context, R.color.reader_color_text3);
                    break;
                case 4:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg4);
                    textColor = getColorCompat(context, R.color.reader_color_text4);
                    break;
                case 5:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg5);
                    textColor = getColorCompat(context, R.color.reader_color_text5);
                    break;
                case 6:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg6);
                    textColor = getColorCompat(context, R.color.reader_color_text6);
                    break;
                case 7:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg7);
                    textColor = getColorCompat(context, R.color.reader_color_text7);
                    break;
                case 8:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg8);
                    textColor = getColorCompat(context, R.color.reader_color_text8);
                    break;
                default:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg0);
                    textColor = getColorCompat(context, R.color.reader_color_text0);
                    break;
            }
        } catch (Exception e) {
            // Set only when a resource lookup throws, so the derived colors below still have a
            // text color to work from.
            backgroundColor = 0xFFCCE8CF;
            textColor = 0xFF2E2E2E;
        }
        // Keeps the text color's RGB bits and sets alpha to 0x80, which is 128 of 255; for
        // example, text 0xFF2E2E2E gives 0x802E2E2E for both highlight and selection.
        selectionColor = highlightColor = 0x80000000 | (textColor & 0xFFFFFF);
    }

    /**
     * setAlpha runs after setColor, so it replaces the text color's own alpha: types 12, 13 and 15
     * draw at 180 of 255, and every other type is fully opaque.
     */
    public void applyToPaint(Paint paint, byte type) {
        paint.setColor(textColor);

        switch (type) {
            case 12:
            case 15:
            case 13:
                paint.setAlpha(180);
                break;
            default:
                paint.setAlpha(255);
                break;
        }
    }
}
