package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import app.presenter.MainPersonalPresenter;

/** A grid cell with a count badge (style 10's messages, coupons, share coupons). */
public class PersonCommon4View extends PersonGridItemView {
    public PersonCommon4View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page routes this cell's clicks itself, so the cell keeps nothing of the presenter. */
    public void setPresenter(MainPersonalPresenter presenter) {
    }

    /** The number of usable coupons; 0 or less hides the badge. */
    public void setCouponNumber(int count) {
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setDotVisiable(boolean visible) {
        dotView.setVisibility(visible ? VISIBLE : GONE);
    }
}
