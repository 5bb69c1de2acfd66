/*
 * Computes the left offset that centres a horizontal row of titles within the window width. When
 * the row does not fit, the offset falls back to the given left margin. The two array-returning
 * variants also report whether the row overflowed, and the subscript variant adds each item's
 * subscript width.
 */
package app.common;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormedex.bean.Store.SubTempletInfo;

import java.util.ArrayList;
import java.util.List;

public class TextWidthUtils {
    /**
     * 计算当前列表的宽度和，为居中打偏移量
     *
     * @param titleList     List
     * @param view          TextView
     * @param padding       间隔
     * @param left          偏移
     * @param windowWidth   屏幕宽
     * @param minTextWidth  最小宽度
     * @return int
     */
    public static int calcCenteredOffset(List<String> titleList, TextView view, int padding,
                                         int left, int windowWidth, int minTextWidth) {
        // A null list returns 0, not left.
        if (titleList != null) {
            TextPaint textPaint = view.getPaint();
            int length = 0;
            for (String s : titleList) {
                // Each title counts at least minTextWidth. The running sum is cut to an int after
                // every addition, so fractions are lost per item.
                float textWidth = textPaint.measureText(s);
                if (textWidth < minTextWidth) {
                    textWidth = minTextWidth;
                }
                length = (int) (length + textWidth);
            }
            // n titles have n-1 gaps. An empty list makes the total -padding.
            length = length + padding * (titleList.size() - 1);
            int retLeft;
            // Example: with windowWidth 1080 and left 30, a total of 600 fits and gives
            // (1080-600)/2 = 240. A total of 1040 fits, but 20 is below 30, so the result is 30. A
            // total of 1100 exceeds 1050 and also gives 30.
            if (length > windowWidth - left) {//总宽度>可用宽度
                retLeft = left;
            } else { //总宽度 <= 可用宽度
                retLeft = (windowWidth - length) / 2;
                if (retLeft < left) {
                    retLeft = left;
                }
            }
            return retLeft;
        } else {
            return 0;
        }
    }

    /**
     * Returns {offset, 1 if the row overflows else 0}. A null list gives an empty array, so
     * callers must check its length before indexing.
     */
    public static int[] calcCenteredOffsetWithFlag(List<String> titleList, TextView view, int padding,
                    int left, int windowWidth, int minTextWidth) {
        if (titleList != null) {
            TextPaint textPaint = view.getPaint();
            int length = 0;
            for (String s : titleList) {
                float textWidth = textPaint.measureText(s);
                if (textWidth < minTextWidth) {
                    textWidth = minTextWidth;
                }
                length = (int) (length + textWidth);
            }
            length = length + padding * (titleList.size() - 1);
            int retLeft;
            int needInitTitleView;
            if (length > windowWidth - left) {
                retLeft = left;
                needInitTitleView = 1;
            } else {
                retLeft = (windowWidth - length) / 2;
                if (retLeft < left) {
                    retLeft = left;
                }
                needInitTitleView = 0;
            }
            return new int[]{retLeft, needInitTitleView};
        } else {
            return new int[0];
        }
    }

    /**
     * calcCenteredOffsetWithSubscript
     *
     * @param titleList     List
     * @param titleView     TextView
     * @param infoView      TextView
     * @param padding       padding
     * @param left          left
     * @param windowWidth   总宽度
     * @param minTextWidth  最少字体宽度
     * @return int[]
     */
    public static int[] calcCenteredOffsetWithSubscript(ArrayList<SubTempletInfo> titleList,
                                                        TextView titleView, TextView infoView,
                                                        int padding, int left, int windowWidth, int minTextWidth) {
        if (titleList != null) {
            // An item's width is its title plus its subscript when the subscript is non-empty and
            // infoView is given. Widths add as floats and are rounded only once at the end.
            TextPaint textPaint = titleView.getPaint();
            TextPaint infoPaint = null;
            if (infoView != null) {
                infoPaint = infoView.getPaint();
            }
            float length = 0.0F;
            for (SubTempletInfo info : titleList) {
                float textWidth = textPaint.measureText(info.title);
                if (!TextUtils.isEmpty(info.subscript)) {
                    textWidth += ((infoPaint == null) ? 0.0F : infoPaint.measureText(info.subscript));
                }
                if (textWidth < minTextWidth) {
                    textWidth = minTextWidth;
                }
                length += textWidth;
            }
            length = length + padding * (titleList.size() - 1);
            int retLeft;
            int needInitTitleView;
            if (length > windowWidth - left) {
                retLeft = left;
                needInitTitleView = 1;
            } else {
                // The int cast truncates, so a half pixel is dropped; for example, 20.5 becomes
                // 20.
                retLeft = (int) ((windowWidth - length) / 2.0F);
                if (retLeft < left) {
                    retLeft = left;
                }
                needInitTitleView = 0;
            }
            return new int[]{retLeft, needInitTitleView};
        } else {
            return new int[0];
        }
    }
}
