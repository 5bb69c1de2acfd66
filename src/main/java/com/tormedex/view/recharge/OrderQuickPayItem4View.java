/*
 * One row of the VIP pay-way list. It inflates the shared pay-way row with its divider hidden and
 * shows a bean's name and selected mark when bound. On a tap it asks the owning OrderVipPayWayView
 * to select the bound bean at its stored position.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.RechargeListBean;

/** One pay way of the VIP pay-way row (OrderVipPayWayView): its name and whether it is selected. */
public class OrderQuickPayItem4View extends RelativeLayout {
    public OrderVipPayWayView wayView;
    public RechargeListBean bean;
    public int position;
    public TextView nameText;
    public ImageView selectView;

    public OrderQuickPayItem4View(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway3, this, true);
        nameText = findViewById(R.id.textview_payway);
        selectView = findViewById(R.id.imageview_select);
        findViewById(R.id.imageview_line).setVisibility(GONE);
        setOnClickListener(v -> {
            // A tap on an unbound row or on the way already selected does nothing, so the owner is
            // not asked to reselect.
            if (wayView != null && bean != null && !bean.isSelected) {
                wayView.selectPayWay(bean, position);
            }
        });
    }

    public void setOrderQuickPayWayView(OrderVipPayWayView wayView) {
        this.wayView = wayView;
    }

    public void bindData(RechargeListBean bean, int position, int size) {
        this.bean = bean;
        this.position = position;
        nameText.setText(bean.getName());
        // The mark follows bean.isSelected only as of this bind; a selection change shows once the
        // row is bound again.
        selectView.setSelected(bean.isSelected);
    }
}
