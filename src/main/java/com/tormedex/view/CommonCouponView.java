/*
 * Builds the card in code: a price label beside a column of title and description. The constructor
 * creates the views once and exposes them as public fields, and setData fills them from a
 * CouponBean, switching every colour on whether the coupon is usable.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.CouponBean;

/**
 * A coupon card: its value on the left, its title, terms and expiry on the right. Mode 5 (a coupon
 * that can't be used here) is drawn grey; the others in colour.
 */
public class CommonCouponView extends LinearLayout {
    public final TextView priceText;
    public final TextView titleText;
    public final TextView desText;

    public CommonCouponView(Context context) {
        this(context, null);
    }

    public CommonCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels from the screen density; the price column's minimum width is six of
        // these, so 72dp.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        priceText = new TextView(context);
        priceText.setTextSize(22);
        priceText.setMinWidth(pad * 6);
        addView(priceText);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(15);
        desText = new TextView(context);
        desText.setTextSize(12);
        desText.setTextColor(Color.parseColor("#999999"));
        texts.addView(titleText);
        texts.addView(desText);
        addView(texts);
    }

    public void setData(CouponBean bean, int mode, int position) {
        // Only mode 5 counts as unusable; every other value, unknown ones included, gets the
        // coloured style.
        boolean usable = mode != 5;
        // Type 0 is a money amount, so price 5 shows "¥5"; any other type is a discount, so price
        // 8 shows "8折".
        priceText.setText(bean.type == 0 ? "¥" + bean.price : bean.price + "折");
        priceText.setTextColor(Color.parseColor(usable ? "#F84545" : "#B3B3B3"));
        titleText.setText(bean.title);
        titleText.setTextColor(Color.parseColor(usable ? "#333333" : "#B3B3B3"));
        desText.setText(bean.getCouponDes() + "  有效期至" + bean.expireTime);
        setBackgroundColor(Color.parseColor(usable ? "#FFF6F0" : "#F5F5F5"));
    }
}
