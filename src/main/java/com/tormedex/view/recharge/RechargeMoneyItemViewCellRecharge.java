package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** The amount offered by the reader's chapter-end cell, in the page's plain style. */
public class RechargeMoneyItemViewCellRecharge extends RechargeMoneyItemView1 {
    public RechargeMoneyItemViewCellRecharge(Context context) {
        super(context, 0);
    }

    @Override
    public String bonusText(RechargeMoneyBean bean) {
        return "阅读专享 " + bean.getTipsBR();
    }
}
