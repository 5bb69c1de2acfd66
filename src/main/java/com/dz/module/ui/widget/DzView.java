/*
 * A plain View the components use unchanged; each of its three constructors passes its arguments
 * straight to View's matching constructor.
 */
package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The components' plain View (dividers, lines).
 */
public class DzView extends View {

    public DzView(Context context) {
        super(context);
    }

    public DzView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
