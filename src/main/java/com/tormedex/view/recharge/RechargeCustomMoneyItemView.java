package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** The cell of an amount the user typed in: its price, marked as the user's own. */
public class RechargeCustomMoneyItemView extends RechargeMoneyItemView1 {
    public RechargeCustomMoneyItemView(Context context, int itemStyle) {
        super(context, itemStyle);
    }

    @Override
    public String bonusText(RechargeMoneyBean bean) {
        return "自定义金额";
    }
}
