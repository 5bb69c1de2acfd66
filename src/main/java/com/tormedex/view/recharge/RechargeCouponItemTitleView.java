/*
 * Inflates a fixed layout into itself and holds nothing except the context it was built with.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;

/**
 * 列表内title
 */
public class RechargeCouponItemTitleView extends RelativeLayout {

    public Context context;

    public RechargeCouponItemTitleView(Context context) {
        this(context, null);
    }

    public RechargeCouponItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be assigned before inflateLayout runs, because inflateLayout reads it to get
        // the inflater.
        this.context = context;
        inflateLayout();
    }

    public final void inflateLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_coupon_itemtitle, this);
    }
}
