package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** The plain amount cell: the price and what it buys, the bonus only as the corner label. */
public class RechargeMoneyItemView3 extends RechargeMoneyItemView1 {
    public RechargeMoneyItemView3(Context context, int itemStyle) {
        super(context, itemStyle);
    }

    @Override
    public String bonusText(RechargeMoneyBean bean) {
        return "";
    }
}
