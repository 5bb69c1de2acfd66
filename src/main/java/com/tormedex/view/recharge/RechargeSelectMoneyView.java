package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.contract.RechargeView;

/** The recharge page's grid of amounts, three a row. */
public class RechargeSelectMoneyView extends RecyclerView {
    /** One amount cell; it reports a tap to the recharge view. */
    public interface MoneyItemView {
        void setListUI(RechargeView listener);

        /** Shows bean (at position, between the beans before and after it, which may be null). */
        void bindData(RechargeMoneyBean bean, int position, RechargeMoneyBean beanForward, RechargeMoneyBean beanNext);
    }

    public RechargeSelectMoneyView(Context context) {
        this(context, null);
    }

    public RechargeSelectMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setNestedScrollingEnabled(false);
    }
}
