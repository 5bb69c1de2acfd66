/*
 * A FrameLayout the components use unchanged; each of its three constructors passes its arguments
 * straight to FrameLayout's matching constructor.
 */
package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The components' FrameLayout.
 */
public class DzFrameLayout extends FrameLayout {

    public DzFrameLayout(Context context) {
        super(context);
    }

    public DzFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
