/*
 * Lists other payment methods and marks the chosen one through each bean's isSelected flag. The
 * list given to the constructor is stored as is, so the flags change in place on the caller's
 * beans. A click on a row that is not selected reselects by id across the whole list and redraws
 * it. It then reports the bean to the listener in one of two ways, picked by selectMoneyType.
 */
package app.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargeOtherPayDialogItemView;

import java.util.List;

import app.contract.RechargeView;

public class OtherPayAdapter extends RecyclerView.Adapter<OtherPayAdapter.OtherPayViewHolder> {

    public List<RechargeListBean> items;
    public RechargeView listener;

    public OtherPayAdapter(List<RechargeListBean> items){
        this.items = items;
    }

    public void setListener(RechargeView listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public OtherPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RechargeOtherPayDialogItemView rechargeOtherPayDialogItemView = new RechargeOtherPayDialogItemView(parent.getContext());
        return new OtherPayViewHolder(rechargeOtherPayDialogItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherPayViewHolder holder, int position) {
        if (items != null && position < items.size()){
            RechargeListBean bean = items.get(position);
            if (bean != null) {
                holder.bind(bean, position, items.size());
                final Context context = holder.itemView.getContext();
                // A new click listener is attached on each bind, so its timer starts over whenever
                // the row is rebound, including after the notifyDataSetChanged in updateSelection.
                holder.itemView.setOnClickListener(new View.OnClickListener(){

                    public long lastClickTime = 0L;
                    @Override
                    public void onClick(View view) {
                        long now = System.currentTimeMillis();
                        // ignore clicks that follow the previous one within 500 ms
                        if (now - lastClickTime > 500) {
                            // Tapping the row that is already selected does nothing.
                            if (bean.isSelected) {
                                return;
                            }
                            // Without a listener the click changes nothing, not even the
                            // selection.
                            if (listener != null) {
                                updateSelection(bean);

                                // Type 0 goes to referenceSelectPaywayView, and every other value
                                // goes to intentToTwoLevelPage.
                                if (bean.selectMoneyType==0)
                                    listener.referenceSelectPaywayView(bean);
                                else
                                    listener.intentToTwoLevelPage(bean);
                            }
                        }
                        // Stamped on every click, ignored ones included, so taps that keep coming
                        // less than 500 ms apart stay ignored.
                        lastClickTime = now;
                    }
                });
            }
        }
    }

    /**
     * Beans match by id. With ids "a" and "b" and a click on "b", "a" becomes false and "b" true.
     * A bean with an empty id is never selected, and the notify call redraws every row.
     */
    public final void updateSelection(RechargeListBean bean) {
        int echoLength = items.size();
        for (int i = 0; i < echoLength; i++) {
            RechargeListBean payBean = items.get(i);
            payBean.isSelected = TextUtils.isEmpty(payBean.getId()) ? false : payBean.getId().equals(bean.getId());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OtherPayViewHolder extends RecyclerView.ViewHolder{

        public RechargeOtherPayDialogItemView payItemView;

        public OtherPayViewHolder(View itemView) {
            super(itemView);
            // For any other view, payItemView stays null and bind does nothing.
            if (itemView instanceof RechargeOtherPayDialogItemView){
                payItemView = (RechargeOtherPayDialogItemView) itemView;
            }
        }

        public void bind(RechargeListBean item, int position, int sizes) {
            if (payItemView != null){
                payItemView.bindData(item, position, sizes);
            }
        }
    }
}
