package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.contract.RechargeView;

/**
 * An amount cell of the recharge page: the price, what it buys (tipsBL), its bonus (tipsBR) and
 * its corner label (tipsTR); tapping it selects it. itemStyle 1 is the dark page style. The
 * other cells differ in the bonus line and the countdown.
 */
public class RechargeMoneyItemView1 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {
    public final int itemStyle;
    public RechargeView listener;
    public RechargeMoneyBean bean;
    public final TextView priceText;
    public final TextView cornerText;
    public final TextView leftText;
    public final TextView rightText;
    public final RechargeLimitTimeTextView limitTimeView;

    public RechargeMoneyItemView1(Context context, int itemStyle) {
        super(context);
        this.itemStyle = itemStyle;
        LayoutInflater.from(context).inflate(R.layout.view_recharge_money_itemview4, this, true);
        priceText = findViewById(R.id.textview_je);
        cornerText = findViewById(R.id.viewjb);
        leftText = findViewById(R.id.tv_des1);
        rightText = findViewById(R.id.tv_des2);
        limitTimeView = findViewById(R.id.textview_limittime);
        findViewById(R.id.textview_kd).setVisibility(GONE);
        setBackgroundResource(R.drawable.selector_recharge_quick_pay_money);
        setOnClickListener(v -> {
            if (bean != null && !bean.isSelected && listener != null) {
                listener.referenceSelectMoneyView(bean);
            }
        });
    }

    @Override
    public void setListUI(RechargeView listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(RechargeMoneyBean bean, int position, RechargeMoneyBean beanForward, RechargeMoneyBean beanNext) {
        this.bean = bean;
        priceText.setText("¥" + bean.payMoney);
        priceText.setTextColor(itemStyle == 1 ? Color.WHITE : Color.parseColor("#333333"));
        leftText.setText(bean.getTipsBL());
        rightText.setText(bonusText(bean));
        cornerText.setVisibility(TextUtils.isEmpty(bean.getTipsTR()) ? GONE : VISIBLE);
        cornerText.setText(bean.getTipsTR());
        long left = countdownSeconds(bean);
        limitTimeView.setVisibility(left > 0 ? VISIBLE : GONE);
        limitTimeView.setCountDownTime(left > 0 ? left : -1);
        setSelected(bean.isSelected);
    }

    /** The bonus line: the amount's first bonus. */
    public String bonusText(RechargeMoneyBean bean) {
        return bean.getTipsBR();
    }

    /** Seconds of the amount's offer left to count down (0: no countdown). */
    public long countdownSeconds(RechargeMoneyBean bean) {
        return 0;
    }
}
