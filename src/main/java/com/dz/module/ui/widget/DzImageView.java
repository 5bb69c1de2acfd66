/*
 * An AppCompatImageView the components use unchanged; each of its three constructors passes its
 * arguments straight to the matching AppCompatImageView constructor.
 */
package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The components' ImageView.
 */
public class DzImageView extends AppCompatImageView {

    public DzImageView(Context context) {
        super(context);
    }

    public DzImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
