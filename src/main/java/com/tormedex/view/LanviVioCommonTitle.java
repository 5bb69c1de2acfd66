/*
 * Builds a title bar in code: a 48dp square back image at the start, a "back" label laid over the
 * same square, and a single-line title centred in the bar. The title text comes from the layout's
 * android:text when it is given, and setTitle can change it later. The back image and its click
 * handler are set by the caller.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.lib.utils.DimensionUtils;
import com.lanvivio.aikan.R;

/**
 * A page's title bar: a back button at the left and the title (the layout's android:text) in the
 * middle.
 */
public class LanviVioCommonTitle extends FrameLayout {
    private final ImageView leftView;
    private final TextView titleView;

    public LanviVioCommonTitle(Context context) {
        this(context, null);
    }

    public LanviVioCommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanviVioCommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar's minimum height and the back square below are both 48dp, converted to pixels.
        setMinimumHeight(DimensionUtils.dip2px(context, 48));

        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        int side = DimensionUtils.dip2px(context, 48);
        addView(leftView, new LayoutParams(side, side, Gravity.START | Gravity.CENTER_VERTICAL));
        TextView leftWord = new TextView(context);
        leftWord.setText(R.string.store_back);
        leftWord.setTextColor(Color.WHITE);
        leftWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        leftWord.setGravity(Gravity.CENTER);
        // The label is added after the image, so it is drawn on top of it in the same 48dp square
        // at the start.
        addView(leftWord, new LayoutParams(side, side, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Equal margins on both sides keep the centred title clear of the 48dp back area and still
        // centred; a longer title is cut with an ellipsis at the end.
        titleParams.leftMargin = side;
        titleParams.rightMargin = side;
        addView(titleView, titleParams);

        if (attrs != null) {
            // Reads only android:text, which is why index 0 is used; the TypedArray is recycled
            // right after.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            // Without android:text the title starts empty.
            if (title != null) {
                titleView.setText(title);
            }
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftBackImage(int resId) {
        leftView.setImageResource(resId);
    }

    /**
     * Only the image gets the listener, not the label drawn over it.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }
}
