/*
 * An AppCompatTextView the components use unchanged; each of its three constructors passes its
 * arguments straight to the matching AppCompatTextView constructor.
 */
package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The components' TextView.
 */
public class DzTextView extends AppCompatTextView {

    public DzTextView(Context context) {
        super(context);
    }

    public DzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
