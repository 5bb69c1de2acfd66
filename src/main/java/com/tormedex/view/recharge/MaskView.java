package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent black layer laid over content to dim it (night mode); it lets touches through.
 */
public class MaskView extends View {
    /** The layer's colour: black at 40% opacity. */
    public static final int MASK_COLOR = 0x66000000;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(MASK_COLOR);
        }
        setClickable(false);
        setFocusable(false);
    }
}
