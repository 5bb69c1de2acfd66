package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dz.module.ui.utils.DrawableUtils;

/**
 * The components' RelativeLayout, with a shape background.
 */
public class DzRelativeLayout extends RelativeLayout {

    public DzRelativeLayout(Context context) {
        super(context);
    }

    public DzRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets a rounded rectangle background: fill, stroke colour and width (none when 0) and the
     * corner radii in pixels: top-left, top-right, bottom-right, bottom-left.
     */
    public void setShapeBg(int bgColor, int strokeColor, int strokeWidth,
                           float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setBackground(DrawableUtils.shapeBg(bgColor, strokeColor, strokeWidth, topLeft, topRight, bottomRight, bottomLeft));
    }
}
