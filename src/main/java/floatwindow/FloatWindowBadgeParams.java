/*
 * Holds a badge's width, height and four margins, all in dp, as set by setParams, and turns them
 * into FrameLayout.LayoutParams anchored to the top-right corner. buildLayoutParams converts every
 * stored value to pixels through DimensionUtil.dp2px for the given context, so callers store dp
 * and never pixels.
 */
package floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import util.DimensionUtil;

/**
 * 浮窗Badge的参数
 */
public class FloatWindowBadgeParams {

    /**
     * Size in dp; it is passed through dp2px only when layout params are built, not when it is
     * stored.
     */
    public int height;
    public int width;

    /**
     * Margins are also in dp, and all four are applied to the layout params even though the
     * gravity pins the badge to the top and right.
     */
    public int bottomMargin;
    public int leftMargin;

    public int rightMargin;
    public int topMargin;

    /**
     * getBottomMargin
     *
     * @return int
     */
    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * getHeight
     *
     * @return int
     */
    public int getHeight() {
        return height;
    }

    /**
     * getLeftMargin
     *
     * @return int
     */
    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * getRightMargin
     *
     * @return int
     */
    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * getTopMargin
     *
     * @return int
     */
    public int getTopMargin() {
        return topMargin;
    }

    /**
     * getWidth
     *
     * @return int
     */
    public int getWidth() {
        return width;
    }

    /**
     * setParams
     *
     * @param width width
     * @param height height
     * @param rightMargin rightMargin
     * @param leftMargin leftMargin
     * @param topMargin topMargin
     * @param bottomMargin bottomMargin
     */
    public void setParams(int width, int height, int rightMargin, int leftMargin, int topMargin, int bottomMargin) {
        // The argument order is width, height, right, left, top, bottom, with right coming before
        // left, so callers passing margins must match this order.
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public String toString() {
        return "FloatWindowBadgeParams[" +
                "width=" + width +
                ",height=" + height +
                ",rightMargin=" + rightMargin +
                ",leftMargin=" + leftMargin +
                ",topMargin=" + topMargin +
                ",bottomMargin=" + bottomMargin;
    }

    /**
     * buildLayoutParams
     *
     * @param context context
     * @return FrameLayout.LayoutParams
     */
    public FrameLayout.LayoutParams buildLayoutParams(Context context) {
        // With RIGHT|TOP gravity, the right and top margins push the badge in from the top-right
        // corner. For example, setParams(20, 20, 4, 0, 4, 0) gives a 20dp square set 4dp from the
        // right and top edges, with each value scaled by dp2px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensionUtil.dp2px(context, getWidth()),
                DimensionUtil.dp2px(context, getHeight()),
                Gravity.RIGHT | Gravity.TOP);
        // Margins are converted one by one with the same context as the size, so all of them use
        // the same dp-to-pixel scale.
        layoutParams.rightMargin = DimensionUtil.dp2px(context, getRightMargin());
        layoutParams.leftMargin = DimensionUtil.dp2px(context, getLeftMargin());
        layoutParams.topMargin = DimensionUtil.dp2px(context, getTopMargin());
        layoutParams.bottomMargin = DimensionUtil.dp2px(context, getBottomMargin());
        return layoutParams;
    }
}
