/*
 * A pay-way row inflated from its layout. bindData shows a RechargeListBean's name and selected
 * state. A tap on an unselected row passes the bean to the RechargeView set by setListUI, which
 * handles the selection.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.RechargeListBean;

import app.contract.RechargeView;

/** A pay-way row of the recharge page: name and selection mark; tapping it chooses the way. */
public class RechargePayWayItemView extends RelativeLayout {
    public RechargeView listener;
    public RechargeListBean bean;
    public final TextView nameText;
    public final ImageView selectView;
    public final android.view.View lineView;

    public RechargePayWayItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway3, this, true);
        nameText = findViewById(R.id.textview_payway);
        selectView = findViewById(R.id.imageview_select);
        lineView = findViewById(R.id.imageview_line);
        // Taps on the selected row, or before setListUI and bindData, do nothing. Subclasses clear
        // this listener when their adapter handles taps.
        setOnClickListener(v -> {
            if (listener != null && bean != null && !bean.isSelected) {
                listener.referenceSelectPaywayView(bean);
            }
        });
    }

    public void setListUI(RechargeView listener) {
        this.listener = listener;
    }

    /** Shows the way at position of size rows (the last has no divider). */
    public void bindData(RechargeListBean bean, int position, int size) {
        this.bean = bean;
        nameText.setText(bean.getName());
        selectView.setSelected(bean.isSelected);
        // The selected state and the drawable are both set, so the mark's image itself shows
        // checked or unchecked.
        selectView.setImageResource(bean.isSelected ? R.drawable.ic_rights_center_checked : R.drawable.ic_rights_center_unchecked);
        // Example: with size 3, positions 0 and 1 show the divider and position 2 hides it.
        lineView.setVisibility(position == size - 1 ? GONE : VISIBLE);
    }
}
