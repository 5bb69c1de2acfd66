/*
 * Shows an order's equity award block, made of an optional tip line, a four-column grid of award
 * items and a cash-coupon row. Each constructor inflates the layout and wires the grid before any
 * data arrives. setData then hides the whole view when the info is null or when its list, tip and
 * voucher description are all empty. Otherwise it shows or hides each part based on its own field.
 */
package com.tormedex.view.recharge;

import adapter.EquityAwardAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.OrderEquityAwardInfo;

import app.common.ListUtils;
import app.common.TextViewHelper;

public class EquityAwardTwoView extends RelativeLayout {

    public RecyclerView recyclerView;
    public EquityAwardAdapter adapter;
    public TextView tipText;
    public LinearLayout cashCouponLayout;
    public TextView cashCouponText;
    public TextView couponTitleText;

    public EquityAwardTwoView(Context context) {
        this(context, null);
    }

    public EquityAwardTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        // initLists must run after initView, because it looks up the coupon views and attaches the
        // grid to views that exist only once the layout has been inflated.
        initLists();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_equity_award_two, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        tipText = findViewById(R.id.tvTip);
    }

    /**
     * Only the coupon row and the grid are hidden, so a tip line that is already visible stays on
     * screen.
     */
    public void hideContent() {
        cashCouponLayout.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    public final void initLists() {
        adapter = new EquityAwardAdapter("module_2");
        // Four award items per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        cashCouponLayout = findViewById(R.id.llCashCoupon);
        cashCouponText = findViewById(R.id.tvCashCoupon);
        couponTitleText = findViewById(R.id.tv_coupon_title);
    }

    public void setData(OrderEquityAwardInfo info) {
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        // For example, an empty list with an empty orderTip and vouchersDesc "x" leaves the view
        // visible, with only the coupon row showing.
        setVisibility(ListUtils.isEmpty(info.list) && TextUtils.isEmpty(info.orderTip) && TextUtils.isEmpty(info.vouchersDesc) ? GONE : VISIBLE);
        tipText.setVisibility(TextUtils.isEmpty(info.orderTip) ? GONE : VISIBLE);
        TextViewHelper.setText(tipText, info.orderTip);

        recyclerView.setVisibility(ListUtils.isEmpty(info.list) ? GONE : VISIBLE);
        adapter.setData(info.list);

        cashCouponLayout.setVisibility(!TextUtils.isEmpty(info.vouchersDesc) ? VISIBLE : GONE);
        TextViewHelper.setText(couponTitleText, info.vouchersTitle);
        // The suffix is appended whatever vouchersDesc holds, but when it is empty the row is
        // already GONE from the step above.
        TextViewHelper.setText(cashCouponText, String.format("%s >>立即使用", info.vouchersDesc));
    }

}
