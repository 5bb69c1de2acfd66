/*
 * Lists payment methods and tracks the chosen one through each bean's isSelected flag. Item views
 * get the listener at every bind, and the adapter sets no click handlers of its own.
 * updateSelection sets the flags by id, getSelectedItem reads back the first flagged bean, and
 * addItems swaps the contents. None of these three calls notifies the adapter.
 */
package app.recharge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargePayWayItemView;

import java.util.ArrayList;
import java.util.List;

import app.contract.RechargeView;

public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayViewHolder> {

    public RechargeView listener;

    public List<RechargeListBean> items = new ArrayList<>();


    public void updateSelection(RechargeListBean bean) {
        // A null bean or an empty list leaves every flag as it was.
        if (bean == null || items.size() <= 0) {
            return;
        }
        int echoLength = items.size();
        for (int i = 0; i < echoLength; i++) {
            RechargeListBean payBean = items.get(i);
            if (payBean == null)
                continue;
            // Beans whose id equals the chosen id become selected. All others are cleared,
            // including beans with empty ids.
            payBean.isSelected = TextUtils.isEmpty(payBean.getId()) ? false : payBean.getId().equals(bean.getId());
        }
    }

    public void setListener(RechargeView listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RechargePayWayItemView rechargePayWayItemView = new RechargePayWayItemView(parent.getContext());
        return new PayWayViewHolder(rechargePayWayItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayViewHolder holder, int position) {
        if (items != null && position < items.size()){
            RechargeListBean bean = items.get(position);
            if (bean != null){
                holder.bind(bean, position, items.size());
            }
        }
    }

    /**
     * Returns the first selected bean in list order, or null when the list is empty or nothing is
     * selected.
     */
    public RechargeListBean getSelectedItem() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                RechargeListBean bean = items.get(i);
                if (bean != null && bean.isSelected) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Reuses the existing list instance by clearing it and then copying the new beans in. A null
     * argument just empties it.
     */
    public void addItems(List<RechargeListBean> items) {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PayWayViewHolder extends RecyclerView.ViewHolder{

        public RechargePayWayItemView payWayItemView;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            // Any other view leaves payWayItemView null, so bind does nothing.
            if (itemView != null && itemView instanceof RechargePayWayItemView){
                this.payWayItemView = (RechargePayWayItemView) itemView;
            }
        }

        public void bind(RechargeListBean bean, int position, int size) {
            if (payWayItemView != null){
                payWayItemView.setListUI(listener);
                payWayItemView.bindData(bean, position, size);
            }
        }
    }
}
