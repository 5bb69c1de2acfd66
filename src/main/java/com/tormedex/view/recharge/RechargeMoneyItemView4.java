package com.tormedex.view.recharge;

import android.content.Context;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** An amount cell of a limited-time offer: it counts down to limit_time (in the next ten days). */
public class RechargeMoneyItemView4 extends RechargeMoneyItemView1 {
    public RechargeMoneyItemView4(Context context, int itemStyle) {
        super(context, itemStyle);
    }

    @Override
    public long countdownSeconds(RechargeMoneyBean bean) {
        long left = bean.getLimit_time() - System.currentTimeMillis() / 1000;
        return left > 0 && left <= 10 * 24 * 3600 ? left : 0;
    }
}
