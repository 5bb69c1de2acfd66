/*
 * Keeps the pay ways and the chosen one by reference. Each bind builds a fresh RechargeListBean
 * for the row view, with isSelected set from that reference. A tap does not change the choice
 * here; it calls the page's showPayWay. The mark moves only when setSelectedPayWay is called.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargePayWayItemView;

import java.util.ArrayList;
import java.util.List;

import app.contract.VipOpenView;

/** The VIP page's pay ways; tapping one shows it (and its prices) through the page. */
public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final VipOpenView view;
    public final List<SuperPayWayBean> ways = new ArrayList<>();
    public SuperPayWayBean selected;

    public PayWayAdapter(VipOpenView view) {
        this.view = view;
    }

    /** Shows the ways; the first is chosen. */
    public void addItems(List<SuperPayWayBean> list) {
        ways.clear();
        // list must not be null, since addAll throws on null.
        ways.addAll(list);
        // An empty list leaves nothing chosen.
        selected = ways.isEmpty() ? null : ways.get(0);
        notifyDataSetChanged();
    }

    public void setSelectedPayWay(SuperPayWayBean way) {
        selected = way;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new RechargePayWayItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SuperPayWayBean way = ways.get(position);
        RechargeListBean row = new RechargeListBean();
        row.id = way.id;
        row.name = way.name;
        // This is an identity check, so only the same bean instance is marked.
        row.isSelected = way == selected;
        RechargePayWayItemView item = (RechargePayWayItemView) holder.itemView;
        // The total is passed so the item view knows where this row sits among them.
        item.bindData(row, position, ways.size());
        item.setOnClickListener(v -> view.showPayWay(way));
    }

    @Override
    public int getItemCount() {
        return ways.size();
    }
}
