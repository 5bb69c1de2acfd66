/*
 * Builds a coupon row in code: the value on the left, title, condition and expiry in the middle,
 * and a take button on the right that hands the coupon to the CouponsPresenter.
 */
package com.tormedex.functions.coupon.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.functions.coupon.bean.CouponItem;

import binding.BindableView;
import logic.CouponsPresenter;

/** A coupon of the coupon centre: value, title, terms and its button ("立即领取", or "已领取" once taken). */
public class CouponItemView extends LinearLayout implements BindableView {
    public final TextView amountText;
    public final TextView infoText;
    public final TextView takeText;
    public CouponsPresenter presenter;
    public CouponItem coupon;

    public CouponItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, e.g. 24 at density 2; the amount column's minimum width is six of
        // these.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        amountText = new TextView(context);
        amountText.setTextSize(22);
        amountText.setTextColor(Color.parseColor("#F84545"));
        amountText.setMinWidth(pad * 6);
        infoText = new TextView(context);
        takeText = new TextView(context);
        takeText.setTextColor(Color.WHITE);
        takeText.setPadding(pad, pad / 2, pad, pad / 2);
        addView(amountText);
        // Width 0 with weight 1 gives the middle text all the width left over by the two fixed
        // columns.
        addView(infoText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(takeText);
        takeText.setOnClickListener(v -> {
            // Clicks do nothing until both setPresenter and bindData have run, and nothing once
            // status is nonzero, since the coupon then counts as taken.
            if (presenter != null && coupon != null && coupon.status == 0) {
                presenter.take(coupon);
            }
        });
    }

    @Override
    public void bindData(Object data, int position) {
        // The data must be a CouponItem, or this cast throws.
        coupon = (CouponItem) data;
        amountText.setText("¥" + coupon.amount);
        infoText.setText(coupon.title + "\n" + coupon.condition + "\n有效期至" + coupon.expireTime);
        takeText.setText(coupon.status == 0 ? "立即领取" : "已领取");
        takeText.setBackgroundColor(Color.parseColor(coupon.status == 0 ? "#F84545" : "#B3B3B3"));
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CouponsPresenter) presenter;
    }
}
