/*
 * Lists the user's auto-renewing VIP orders in a RecyclerView whose adapter reads the shared items
 * list. The presenter fills that list through setDataList or clears it through showEmptyView, and
 * a successful cancel reloads the whole list. Rows are built in code, and each row's cancel text
 * calls the presenter with that row's order. The presenter is created only after the adapter and
 * views are set, so any callback from the first load finds list and emptyView ready.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;

import java.util.ArrayList;

import app.contract.AutoBuyVipView;
import app.presenter.AutoBuyVipPresenter;

/** The user's auto-renewed VIP orders (call 383), each with a button that cancels its renewal (384). */
public class CancelAutoBuyVipActivity extends IssActivity implements AutoBuyVipView {
    public AutoBuyVipPresenter presenter;
    /**
     * The adapter's only data source: it is refilled in place (clear, then addAll), so the adapter
     * keeps reading this same object.
     */
    public final ArrayList<AutoBuyVipBean.Item> items = new ArrayList<>();
    public RecyclerView list;
    public LanvivioDefaultView emptyView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CancelAutoBuyVipActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auto_buy_vip);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        emptyView = findViewById(R.id.defaultview_nonet);
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Child 0 is the info text and child 1 the cancel text; onBindViewHolder reaches
                // them by this order through getChildAt, so reordering the addView calls breaks
                // binding.
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setPadding(40, 30, 40, 30);
                TextView info = new TextView(parent.getContext());
                // Width 0 with weight 1 lets the info text take all the width the cancel text
                // leaves free.
                row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView cancel = new TextView(parent.getContext());
                cancel.setText("取消自动续费");
                cancel.setTextColor(Color.parseColor("#FB6A1A"));
                row.addView(cancel);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The info text has two lines: title and price (for example "Monthly  ¥15"), then
                // the next charge time and the pay way.
                AutoBuyVipBean.Item item = items.get(position);
                LinearLayout row = (LinearLayout) holder.itemView;
                ((TextView) row.getChildAt(0)).setText(item.title + "  ¥" + item.price + "\n下次扣费：" + item.nextTime + "  " + item.payWay);
                // The listener is set again on every bind, so a recycled row cancels the order it
                // now shows, identified by orderId and relationId.
                row.getChildAt(1).setOnClickListener(v -> presenter.cancelAutoBuyVip(item.orderId, item.relationId));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        presenter = new AutoBuyVipPresenter(this);
        presenter.loadAutoBuyVipList();
    }

    @Override
    public void setDataList(ArrayList<AutoBuyVipBean.Item> value) {
        // The empty state is hidden first, so a filled list that follows an empty answer becomes
        // visible again.
        emptyView.setVisibility(View.GONE);
        items.clear();
        items.addAll(value);
        // A full refresh: every row is rebound because the whole list was replaced.
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        // Old rows are cleared so that no cancel button from an earlier list stays on screen with
        // the empty state.
        items.clear();
        list.getAdapter().notifyDataSetChanged();
        emptyView.showState(true);
        emptyView.settextViewTitle("没有自动续费的订单");
    }

    @Override
    public void cancelOrderSuccess(String msg) {
        showMessage(msg);
        // Reloads from the server instead of removing the row locally, so the list shows what the
        // server now holds.
        presenter.loadAutoBuyVipList();
    }
}
