/*
 * Shows a horizontal list of payment options and tracks which one is selected. setData installs a
 * horizontal layout manager, keeps the caller's list in payWays and copies its entries into the
 * adapter. Each row is an OrderQuickPayItem4View that is given a reference back to this view.
 * selectPayWay sets the selected flag only on the bean that is the same instance as the one passed
 * in, refreshes the rows and then notifies the listener, and getSelectedPayWay reads that flag
 * back. inflateLayout must run before initRecyclerView, because the RecyclerView is looked up in
 * the inflated layout.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.store.HorizontallyLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public class OrderVipPayWayView extends FrameLayout {

    public RecyclerView recyclerView;
    /**
     * This is the same list object passed to setData, not a copy, so the selection flags written
     * into its beans are visible to the caller as well.
     */
    public ArrayList<RechargeListBean> payWays;

    public PayWayAdapter adapter;
    public PayWayListener listener;

    public OrderVipPayWayView(Context context) {
        this(context, null);
    }

    public OrderVipPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        inflateLayout();
        initRecyclerView();
        afterInit();
    }

    public final void afterInit() {
    }

    /**
     * The position only gates the call. It must be below the list size, or nothing changes and the
     * listener is not called; for example, with 3 beans and position 3 the call is ignored.
     * Matching is by reference, so a bean with equal content but a different instance leaves every
     * entry deselected.
     */
    public void selectPayWay(RechargeListBean rechargeListBean, int position) {
        if (payWays != null && payWays.size() > position) {
            for (RechargeListBean rechargeListBean1 : payWays) {
                if (rechargeListBean1 != null) {
                    rechargeListBean1.isSelected = rechargeListBean1 == rechargeListBean;
                }
            }
            // The adapter cannot be null here: payWays is set only in setData, which creates the
            // adapter. The whole list is refreshed because any row's selected state may have
            // changed.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSelected(rechargeListBean, position);
            }
        }
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // The vertical manager is only a starting default; setData replaces it with a horizontal
        // one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Each call installs a fresh layout manager and reuses the single adapter, whose contents are
     * replaced.
     */
    public void setData(ArrayList<RechargeListBean> beans) {
        LinearLayoutManager linearLayoutManager = new HorizontallyLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        payWays = beans;
        if (adapter == null) {
            adapter = new PayWayAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(beans);
    }

    public RechargeListBean getSelectedPayWay() {
        if (payWays != null) {
            for (RechargeListBean rechargeListBean : payWays) {
                if (rechargeListBean.isSelected) {
                    return rechargeListBean;
                }
            }
        }
        return null;
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_quick_pay_way, this, true);
    }

    public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This is the adapter's own list of entries. setItems clears it and refills it, so a null
         * argument leaves it empty.
         */
        public List<RechargeListBean> items = new ArrayList<>();

        public void setItems(List<RechargeListBean> items) {
            if (this.items != null && this.items.size() > 0) {
                this.items.clear();
            }
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (items != null && position < items.size()) {
                RechargeListBean payWay = items.get(position);
                // Null entries are skipped and left unbound. The row also receives the total item
                // count along with its position.
                if (payWay != null && holder instanceof PayWayViewHolder) {
                    ((PayWayViewHolder) holder).bind(payWay, position, items.size());
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code, with no layout inflation, and is handed this outer view.
            OrderQuickPayItem4View orderQuickPayItem4View = new OrderQuickPayItem4View(parent.getContext());
            orderQuickPayItem4View.setOrderQuickPayWayView(OrderVipPayWayView.this);
            return new PayWayViewHolder(orderQuickPayItem4View);
        }

        public class PayWayViewHolder extends RecyclerView.ViewHolder {

            public OrderQuickPayItem4View payItemView;

            public PayWayViewHolder(View view) {
                super(view);
                // For any other view type payItemView stays null, and bind then does nothing.
                if (view != null && view instanceof OrderQuickPayItem4View) {
                    payItemView = (OrderQuickPayItem4View) view;
                }
            }

            public void bind(RechargeListBean payWay, int position, int size) {
                if (payItemView != null) {
                    payItemView.bindData(payWay, position, size);
                }
            }
        }
    }

    public interface PayWayListener {
        void onSelected(Object rechargeListBean, int ordinal);

    }
}
