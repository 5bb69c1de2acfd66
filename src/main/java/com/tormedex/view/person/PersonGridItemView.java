/*
 * Base for the personal centre's grid cells. It inflates the shared grid-item layout into this
 * vertical, centred container with 8dp padding on every side, looks up its parts, and fills title
 * and icon from the layout attributes through PersonRowView's shared helper. Subclasses reach the
 * public views directly to set their badges and dots.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DimensionUtils;
import com.lanvivio.aikan.R;

/**
 * A cell of the personal centre's entry grid: icon over title (personIcon / personTitle), with a
 * red dot, a count badge and a "coupon" tip, each hidden until set.
 */
public abstract class PersonGridItemView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final View dotView;
    public final TextView countView;
    public final TextView couponTipView;

    protected PersonGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = DimensionUtils.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
        // Inflates with this view as root, so the layout's children become this LinearLayout's own
        // and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_person_grid_item, this);
        iconView = findViewById(R.id.person_item_icon);
        titleView = findViewById(R.id.person_item_title);
        dotView = findViewById(R.id.person_item_dot);
        countView = findViewById(R.id.person_item_count);
        couponTipView = findViewById(R.id.person_item_coupon_tip);
        // Runs after the lookups because the helper writes into these views; the icon becomes
        // visible only when personIcon is given.
        PersonRowView.applyTitleAndIcon(context, attrs, titleView, iconView);
    }

    public void setCouponTipVisible(boolean visible) {
        couponTipView.setVisibility(visible ? VISIBLE : GONE);
    }
}
