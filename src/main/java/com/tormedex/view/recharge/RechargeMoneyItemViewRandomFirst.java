package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** The amount cell of a first recharge with a random bonus. */
public class RechargeMoneyItemViewRandomFirst extends RechargeMoneyItemView1 {
    public RechargeMoneyItemViewRandomFirst(Context context, int itemStyle) {
        super(context, itemStyle);
    }

    @Override
    public String bonusText(RechargeMoneyBean bean) {
        return "首充随机送" + bean.getTipsBR();
    }
}
