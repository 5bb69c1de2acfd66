package com.tormedex.view.person;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.common.ImageLoader2;

/** A grid cell (icon over title); the page also makes some in code (share coupons, rights). */
public class PersonCommon5View extends PersonGridItemView {
    public PersonCommon5View(Context context) {
        this(context, null);
    }

    public PersonCommon5View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setImage(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setImageUrl(String url) {
        ImageLoader2.getInstance().loadImage(getContext(), iconView, url);
    }

    /** Takes a 1/count share of the screen's width, for a cell added to a grid of count columns. */
    public void setShowCount(int count) {
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, count);
        setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The dot shows for a positive count. */
    public void setDotVisiable(int count) {
        dotView.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
