/*
 * Keeps the pay ways in payWays and shows them in a vertical RecyclerView through an inline
 * adapter, whose rows are OrderQuickPayWayItemView instances holding a reference back to this
 * view. setData replaces the list. A row tap calls selectPayWay, which flags only the tapped bean,
 * redraws every row and then reports the choice to the listener. getSelectedPayWay reads the flag
 * back, so the beans' isSelected fields are the only record of the selection.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.RechargeListBean;

import java.util.ArrayList;
import java.util.List;

/** The pay-way list of the quick-pay panel; one way is selected at a time. */
public class OrderQuickPayWayView extends FrameLayout {
    public RecyclerView recyclerView;
    /**
     * The adapter reads this list directly; any change to it needs a notify afterwards, or the
     * RecyclerView falls out of step.
     */
    public final List<RechargeListBean> payWays = new ArrayList<>();
    public OrderQuickPayMoneyView.OnItemSelectedListener listener;

    public OrderQuickPayWayView(Context context) {
        this(context, null);
    }

    public OrderQuickPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_order_quick_pay_way, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                OrderQuickPayWayItemView item = new OrderQuickPayWayItemView(parent.getContext());
                // Gives each row this view, so its click can call selectPayWay.
                item.setOrderQuickPayWayView(OrderQuickPayWayView.this);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((OrderQuickPayWayItemView) holder.itemView).bind(payWays.get(position), position, payWays.size());
            }

            @Override
            public int getItemCount() {
                return payWays.size();
            }
        });
    }

    /** Shows the ways; the bean flagged selected stays the selection. */
    public void setData(List<RechargeListBean> ways) {
        // Copies the references, not the beans, so selection flags set later show in the caller's
        // objects too.
        payWays.clear();
        // A null list simply empties the view.
        if (ways != null) {
            payWays.addAll(ways);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OrderQuickPayMoneyView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the way the user tapped; the listener refreshes the amounts it can pay. */
    public void selectPayWay(RechargeListBean way, int position) {
        for (RechargeListBean bean : payWays) {
            // Compares by identity, so the way must be one of the beans in payWays. With three
            // ways, tapping the second sets the flags to false, true, false.
            bean.isSelected = bean == way;
        }
        // A full refresh, because both the previously and the newly selected rows change.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The listener runs after the flags are updated, so getSelectedPayWay inside the callback
        // already returns the new way.
        if (listener != null) {
            listener.onItemConfirmed(way, position);
        }
    }

    public RechargeListBean getSelectedPayWay() {
        // If several beans arrived flagged through setData, the first one in list order wins.
        for (RechargeListBean bean : payWays) {
            if (bean.isSelected) {
                return bean;
            }
        }
        // Null when no bean is flagged, such as before any data or when none arrived selected.
        return null;
    }
}
