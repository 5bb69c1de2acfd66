/*
 * Converts fixed dp sizes into pixels for the given context and page size, and then adjusts the
 * cover, margin and inset fields to the status bar height when there is a status bar. A page wider
 * than it is tall only raises the header and footer insets. Any other page enlarges the cover and
 * rederives the margins. Colors are fixed ARGB values.
 */
package app.remote.model;

import android.content.Context;

import util.StatusBarUtil;

/**
 * Page layout dimensions and colors, adjusted for the status bar.
 */
public class PageMetrics
{
    public final int outlineWidth;
    public final int textColor;
    public final int paddingSmall;
    public final int paddingMedium;
    public final int borderWidth;
    public final int sectionGap;
    public final int tagPadding;
    public final int dotSize;
    public final int hairline;
    public final int shadowColor;
    public final int accentColor;
    public int coverHeight;
    public int marginSmall;
    public int coverWidth;
    public int dividerWidth;
    public int marginLarge;
    public int headerInset;
    public int footerInset;
    /**
     * Set true only when a status bar exists and width <= height. Otherwise it stays false, even
     * for a tall page.
     */
    public boolean isPortrait;

    public PageMetrics(Context context, int width, int height)
    {
        paddingSmall = DisplayUtils.dpToPx(context, 12);
        paddingMedium = DisplayUtils.dpToPx(context, 13);
        dividerWidth = DisplayUtils.dpToPx(context, 1.5f);
        marginLarge = DisplayUtils.dpToPx(context, 20);
        marginSmall = DisplayUtils.dpToPx(context, 10);
        coverWidth = DisplayUtils.dpToPx(context, 50);
        coverHeight = DisplayUtils.dpToPx(context, 50);
        headerInset = DisplayUtils.dpToPx(context, 18);
        footerInset = DisplayUtils.dpToPx(context, 18);
        if (StatusBarUtil.hasStatusBar(context))
        {
            int sh = StatusBarUtil.getStatusBarHeight(context);
            // Equal width and height take the portrait branch.
            if (width > height)
            {
                headerInset = Math.max(headerInset, sh);
                footerInset = Math.max(footerInset, sh);

            }
            else
            {
                isPortrait = true;
                // For example, with density 2 and a status bar of 24 px: coverWidth is 100 + 24 =
                // 124, coverHeight is max(100, 24) = 100, marginLarge is 24 and marginSmall is
                // (int)(100 / 3f) = 33.
                coverWidth = coverWidth + sh;
                coverHeight = Math.max(coverHeight, sh);
                marginLarge = sh;
                marginSmall = (int) (coverHeight / 3f);
            }
        }

        borderWidth = DisplayUtils.dpToPx(context, 1);
        sectionGap = DisplayUtils.dpToPx(context, 20);
        tagPadding = DisplayUtils.dpToPx(context, 9);
        dotSize = DisplayUtils.dpToPx(context, 5);

        hairline = DisplayUtils.dpToPx(context, 0.5f);
        outlineWidth = DisplayUtils.dpToPx(context, 1);
        shadowColor = 0x500058BF;
        textColor = 0xFF1379D6;
        accentColor = 0xFF3EB0FF;
    }
}
