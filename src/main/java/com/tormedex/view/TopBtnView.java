/*
 * Builds, in code, a vertical and centred pair of an icon over a 10sp label. When inflated from
 * XML, it fills both from the layout's standard src and text attributes. The two public setters
 * let callers swap the icon and colour the label afterwards.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A title-bar button: an icon (the layout's android:src) over a short label (android:text).
 */
public class TopBtnView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public TopBtnView(Context context) {
        this(context, null);
    }

    public TopBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null only for the code-only constructor; then the icon stays empty and the
        // label ends up hidden.
        if (attrs != null) {
            // Indexes 0 and 1 of the result follow this array's order, src then text.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            iconView.setImageDrawable(a.getDrawable(0));
            CharSequence text = a.getText(1);
            // The text is read before recycle because the TypedArray must not be used after
            // recycling.
            a.recycle();
            textView.setText(text);
        }
        // Hides the label when no text was given, so the icon alone sits centred; later text
        // changes don't touch this visibility.
        textView.setVisibility(textView.getText().length() > 0 ? VISIBLE : GONE);
    }

    /** Sets the icon from a drawable resource. */
    public void setImageDrawable(int resId) {
        iconView.setImageResource(resId);
    }

    /** Sets the label colour from a colour resource. */
    public void setTextColor(int colorResId) {
        // The argument is resolved through the context as a colour resource id, so pass an R.color
        // id, not an ARGB value.
        textView.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }
}
