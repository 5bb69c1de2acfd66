/*
 * A footer row with fixed hint text; it ignores the bound data and the presenter.
 */
package com.tormedex.functions.coupon.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import binding.BindableView;

/** The last row of the coupon centre: where taken coupons can be used. */
public class CouponItemFooterView extends AppCompatTextView implements BindableView {
    public CouponItemFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding is in raw pixels while setTextSize(12) is in scaled sp, so the gap relative to
        // the text varies across screen densities.
        setPadding(0, 32, 0, 32);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(12);
    }

    @Override
    public void bindData(Object data, int position) {
        setText("领取的优惠券可在充值时使用");
    }

    @Override
    public void setPresenter(Object presenter) {
    }
}
