/*
 * Shows a list of recharge amount beans and draws each one with a view class picked from the
 * bean's own view type. getItemViewType reads getView_type from the bean, and onCreateViewHolder
 * maps that number to a view class. onBindViewHolder then hands each view its bean together with
 * the beans just before and after it. Every holder gets the shared listener again at each bind, so
 * a listener set later reaches views as they rebind. addItems replaces the list contents but sends
 * no change notification.
 */
package app.recharge;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.recharge.RechargeCustomMoneyItemView;
import com.tormedex.view.recharge.RechargeMoneyItemView1;
import com.tormedex.view.recharge.RechargeMoneyItemView2;
import com.tormedex.view.recharge.RechargeMoneyItemView3;
import com.tormedex.view.recharge.RechargeMoneyItemView4;
import com.tormedex.view.recharge.RechargeMoneyItemViewCellRecharge;
import com.tormedex.view.recharge.RechargeMoneyItemViewRandomFirst;
import com.tormedex.view.recharge.RechargeMoneyItemViewRandomNormal;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import java.util.ArrayList;
import java.util.List;

import app.contract.RechargeView;

public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyViewHolder> {

    public List<RechargeMoneyBean> items = new ArrayList<>();
    public RechargeView listener;
    /**
     * Passed to every item view except the type 7 one.
     */
    public int itemStyle;


    public MoneyAdapter(int itemStyle){
        this.itemStyle = itemStyle;
    }

    public void setListener(RechargeView listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public MoneyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any number without a case here, including 3 and the default 0 returned for positions
        // past the list, falls through to RechargeMoneyItemView3.
        if (viewType == 1)
            return new MoneyViewHolder(new RechargeMoneyItemView1(parent.getContext(),itemStyle));
        else if(viewType == 2)
            return new MoneyViewHolder(new RechargeMoneyItemView2(parent.getContext(),itemStyle));
        else if(viewType == 4)
            return new MoneyViewHolder(new RechargeMoneyItemView4(parent.getContext(),itemStyle));
        else if(viewType == 5)
            return new MoneyViewHolder(new RechargeMoneyItemViewRandomFirst(parent.getContext(),itemStyle));
        else if(viewType == 6)
            return new MoneyViewHolder(new RechargeMoneyItemViewRandomNormal(parent.getContext(),itemStyle));
        else if (viewType == 7)
            return new MoneyViewHolder(new RechargeMoneyItemViewCellRecharge(parent.getContext()));
        else if (viewType == 99)
            return new MoneyViewHolder(new RechargeCustomMoneyItemView(parent.getContext(),itemStyle));
        else
            return new MoneyViewHolder(new RechargeMoneyItemView3(parent.getContext(),itemStyle));
    }

    @Override
    public void onBindViewHolder(@NonNull MoneyViewHolder holder, int position) {
        // A position past the list end is skipped, and the recycled view keeps whatever it last
        // showed.
        if (items != null && position < items.size()) {
            RechargeMoneyBean bean = items.get(position);
            RechargeMoneyBean beanForward = null;
            RechargeMoneyBean beanNext = null;
            // Neighbours are null at the ends. With three items, position 0 gets (null, item 1)
            // and position 2 gets (item 1, null).
            int positionForward = position - 1;
            int positionNext = position+1;

            if (positionForward>=0&&positionForward<items.size()){
                beanForward = items.get(positionForward);
            }

            if (positionNext>=0&&positionNext<items.size()){
                beanNext = items.get(positionNext);
            }

            // A null bean is skipped the same way, so its row is not rebound.
            if (bean != null) {
                holder.bind(bean, position, beanForward, beanNext);
            }
        }
    }

    public class MoneyViewHolder extends RecyclerView.ViewHolder{
        public RechargeSelectMoneyView.MoneyItemView moneyItemView;
        public MoneyViewHolder(RechargeSelectMoneyView.MoneyItemView moneyItemView) {
            super((View) moneyItemView);
            this.moneyItemView = moneyItemView;
        }

        /**
         * The listener is pushed on every bind rather than once at creation, so replacing it with
         * setListener affects views as they rebind.
         */
        public void bind(RechargeMoneyBean bean, int position, RechargeMoneyBean beanForward, RechargeMoneyBean beanNext) {
            if (moneyItemView != null){
                moneyItemView.setListUI(listener);
                moneyItemView.bindData(bean, position, beanForward, beanNext);
            }
        }
    }

    public List<RechargeMoneyBean> getItems() {
        return items;
    }

    public void addItems(List<RechargeMoneyBean> items) {
        // Clears and then copies, so the adapter keeps its own list instance. A null argument
        // simply leaves it empty.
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

    @Override
    public int getItemViewType(int position) {
        // Falls back to the default type 0 when the position is past the list, and
        // onCreateViewHolder turns that into RechargeMoneyItemView3.
        if (items != null && position < items.size()){
            return items.get(position).getView_type();
        }
        return super.getItemViewType(position);
    }
}
