/*
 * A text view whose size comes from two integer styled attributes instead of its content. The
 * width is scaled against the screen width, and the height follows the styled height-to-width
 * ratio.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ishugui.R;

import app.common.DeviceUtils;

public class H5TextView extends AppCompatTextView {

    public int ratioWidth;
    public int ratioHeight;
    public int screenWidth;
    public Context context;

    public H5TextView(Context context) {
        this(context, null);
    }

    public H5TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = DeviceUtils.getScreenWidth(context);

        if (attrs != null) {
            TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.H5TextView);
            // Both values default to 0 when absent, and they stay 0 when the view is built from
            // code without attributes.
            ratioHeight = ta.getInt(0, 0);
            ratioWidth = ta.getInt(1, 0);
            ta.recycle();
        }
    }

    // Width scales the styled width from a 360-wide design to the screen; height keeps the styled ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080 screen with styled width 100 gives width 300, and a styled height of
        // 50 then gives height 150.
        int width = screenWidth * ratioWidth / 360;
        // This line divides by ratioWidth, so the width attribute must be non-zero.
        int height = width * ratioHeight / ratioWidth;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
