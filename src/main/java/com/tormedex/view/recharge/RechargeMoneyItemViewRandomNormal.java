/*
 * An amount cell whose bonus line puts the random-bonus label in front of the first bonus.
 */
package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** An amount cell with a random bonus. */
public class RechargeMoneyItemViewRandomNormal extends RechargeMoneyItemView1 {
    public RechargeMoneyItemViewRandomNormal(Context context, int itemStyle) {
        super(context, itemStyle);
    }

    @Override
    public String bonusText(RechargeMoneyBean bean) {
        // The label goes directly before tipsBR, with no space between them.
        return "随机送" + bean.getTipsBR();
    }
}
