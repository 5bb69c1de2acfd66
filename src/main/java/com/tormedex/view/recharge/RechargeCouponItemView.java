/*
 * Shows one coupon row with a check icon and passes taps on selectable coupons to a selection
 * listener. bind stores the coupon item and makes the row selectable or not according to its
 * status. The click handler then passes that stored item to the listener, and ignores any tap that
 * comes within 500 ms of the last accepted one.
 */
package com.tormedex.view.recharge;

import adapter.CouponWrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;
import com.tormedex.view.CommonCouponView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.contract.CouponSelectView;

/**
 * 列表中单个
 */
public class RechargeCouponItemView extends RelativeLayout {

    public Context context;
    public CommonCouponView couponView;
    public ImageView checkIcon;
    public CouponSelectView listener;
    public CouponWrapper.CouponItem couponItem;
    /**
     * Time of the last accepted click, in milliseconds since the epoch. The starting value of 0
     * lets the first click through.
     */
    public long lastClickTime = 0L;

    public RechargeCouponItemView(Context context, CouponSelectView listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        initViews();
        afterViews();
        initClickListener();

    }

    public final void afterViews() {
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // For example, clicks at t and at t+300 ms give only one callback. The time is
                // recorded only when an item is present, so taps before bind never start the
                // waiting period.
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    if (couponItem != null) {
                        lastClickTime = System.currentTimeMillis();
                        listener.selectCouponBean(couponItem);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /*
     * 初始化视图
     */
    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.view_coupon_item, this);
        couponView = rootView.findViewById(R.id.commonview);
        checkIcon = rootView.findViewById(R.id.imageview);
    }

    public void bind(CouponWrapper.CouponItem item, int position) {
        this.couponItem = item;
        // only status 1 can be selected
        if (item.status == 1) {
            checkIcon.setVisibility(VISIBLE);
            setClickable(true);
            couponView.setData(item.bean, 4, position);
            // The check icon's selected state follows item.selected and is updated only for
            // selectable rows.
            checkIcon.setSelected(item.selected);
        } else {
            checkIcon.setVisibility(GONE);
            // The row becomes unclickable and its check icon stays hidden, but the stored item is
            // still replaced.
            setClickable(false);
            couponView.setData(item.bean, 5, position);
        }

    }
}
