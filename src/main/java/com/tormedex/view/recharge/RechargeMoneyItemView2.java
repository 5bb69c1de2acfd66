/*
 * An amount cell whose bonus line joins both bonuses with a space.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/** An amount cell with two bonuses (tipsBR and tipsBR2). */
public class RechargeMoneyItemView2 extends RechargeMoneyItemView1 {
    public RechargeMoneyItemView2(Context context, int itemStyle) {
        super(context, itemStyle);
    }

    @Override
    public String bonusText(RechargeMoneyBean bean) {
        // An empty tipsBR2 shows tipsBR alone. Otherwise tipsBR "A" and tipsBR2 "B" give "A B".
        return TextUtils.isEmpty(bean.getTipsBR2()) ? bean.getTipsBR() : bean.getTipsBR() + " " + bean.getTipsBR2();
    }
}
