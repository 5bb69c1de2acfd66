/*
 * Inflates a fixed layout into itself and has no data, state or behavior of its own.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;

public class RechargeCouponEmptyView extends RelativeLayout {

    public RechargeCouponEmptyView(Context context) {
        this(context, null);
    }

    public RechargeCouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated content is attached directly to this view, so no further setup is needed.
        LayoutInflater.from(context).inflate(R.layout.view_recharge_couponempty, this);
    }
}
