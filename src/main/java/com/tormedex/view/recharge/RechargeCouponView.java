/*
 * Shows the coupon summary line and opens the coupon picker when tapped. setCouponState stores the
 * available coupons and, based on a status code, sets the text, colors, discount amount and arrow,
 * and records the selected coupon. The getters read that coupon back. A tap, accepted at most once
 * per 500 ms, launches RechargeCouponActivity with the stored coupon map, the current selection
 * and request code 1001.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class RechargeCouponView extends LinearLayout {
    public TextView couponText;
    public TextView moneyView;
    public ImageView arrowIcon;
    public int selectedColor;
    public int unselectedColor;
    /**
     * This context must be an Activity: the click handler casts it in order to launch the picker,
     * and any other context throws ClassCastException.
     */
    public Context context;
    public Map<String, List<CouponBean>> couponMap;
    public CouponBean selectedCoupon;
    public long lastClickTime = 0L;

    public RechargeCouponView(Context context) {
        this(context, null);
    }

    public RechargeCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initColors();
        initClickListener();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        // Applies 15dp of horizontal padding on both sides, converted to pixels.
        int padding = DimensionUtils.dip2px(context, 15);
        setPadding(padding, 0, padding, 0);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.view_recharge_coupon, this);
        couponText = rootView.findViewById(R.id.textview_coupon);
        arrowIcon = rootView.findViewById(R.id.imageview_jt);
        moneyView = rootView.findViewById(R.id.tv_money);
    }

    public final void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // For example, with taps at t and at t+400 ms, only the first tap opens the
                // picker.
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    lastClickTime = System.currentTimeMillis();
                    RechargeCouponActivity.launch((Activity) context, couponMap, selectedCoupon, 1001);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initColors() {
        selectedColor = getResources().getColor(R.color.color_D74F51);
        unselectedColor = getResources().getColor(R.color.color_100_b3b3b3);
    }

    public CouponBean getSelectCoupon() {
        return selectedCoupon;
    }

    /**
     * Returns an empty string, not null, when no coupon is selected.
     */
    public String getSelectCouponId() {
        if (selectedCoupon != null) {
            return selectedCoupon.id;
        }
        return "";
    }

    public void setCouponState(Map<String, List<CouponBean>> newCouponMap, CouponBean selectedCoupon, int status, String unSelectCouponText) {
        /*
         * 1，不支持优惠券
         * 2，未选择优惠券
         * 3，选择优惠券
         */
        couponMap = newCouponMap;
        // The map is replaced on every call, whatever the status. A status outside 1 to 3 changes
        // nothing else. Status 3 with a null coupon keeps the previous selection and display.
        if (status == 3) {
            //选择优惠券
            if (selectedCoupon != null) {
                this.setClickable(true);
                this.selectedCoupon = selectedCoupon;
                couponText.setTextColor(selectedColor);
                couponText.setText(selectedCoupon.getCouponDes());
                // The amount line is shown only for type 0; for example, a price of 5 is shown as
                // -5元.
                if (selectedCoupon.type == 0) {
                    moneyView.setVisibility(VISIBLE);
                    moneyView.setText("-" + this.selectedCoupon.price + "元");
                }
                arrowIcon.setVisibility(VISIBLE);
            }
        } else if (status == 1) {
            //不支持优惠券
            this.setClickable(false);
            // With the row made unclickable and the selection dropped, taps no longer open the
            // picker and getSelectCouponId returns an empty string.
            this.selectedCoupon = null;
            couponText.setTextColor(unselectedColor);
            couponText.setText(getResources().getString(R.string.str_recharge_nosupport_payway));
            arrowIcon.setVisibility(GONE);
            moneyView.setVisibility(GONE);
        } else if (status == 2) {
            //未选择优惠券
            this.setClickable(true);
            // The row stays clickable so the picker can still be opened; the text shown comes from
            // the caller.
            this.selectedCoupon = null;
            couponText.setTextColor(unselectedColor);
            couponText.setText(unSelectCouponText);
            arrowIcon.setVisibility(VISIBLE);
            moneyView.setVisibility(GONE);
        }


    }
}
