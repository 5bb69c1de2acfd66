package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeListBean;

/** A pay way of the new pay-way list: a row (list) or a grid cell without divider; its adapter handles taps. */
public class RechargePayWayItemViewNew extends RechargePayWayItemView {
    public final boolean list;

    public RechargePayWayItemViewNew(Context context, boolean list) {
        super(context);
        this.list = list;
        setOnClickListener(null);
    }

    public void bindData(RechargeListBean bean) {
        bindData(bean, 0, list ? 2 : 1);
    }
}
