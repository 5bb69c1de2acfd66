/*
 * Shows payment methods in the RecyclerView it is given, where one row, flagged isOtherWay, opens
 * a dialog of further ways. Clicking a normal row scrolls to it, selects it by id and reports it
 * through the listener. Clicking the other-way row selects that row alone, shows the dialog built
 * from otherWays, and reports the dialog's current choice instead. Each item view copies the
 * listener when its holder is created, so setListener should run before the list first lays out.
 * The dialog is built once and keeps the otherWays and listener it received, so both setters must
 * come before the first other-way click.
 */
package app.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.dialog.RechargeOtherPayDialog;
import com.tormedex.view.recharge.RechargePayWayItemViewNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.contract.RechargeView;

public class PayWayNewAdapter extends RecyclerView.Adapter<PayWayNewAdapter.PayWayNewViewHolder> {
    public RechargeView listener;
    public final RecyclerView recyclerView;
    public List<RechargeListBean> items = new ArrayList<>();
    public List<RechargeListBean> otherWays;
    public RechargeOtherPayDialog otherPayDialog;

    public PayWayNewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOtherWays(List<RechargeListBean> otherWays) {
        this.otherWays = otherWays;
    }

    public void setListener(RechargeView listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PayWayNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view gets false under a GridLayoutManager and true under any other layout
        // manager. The check runs per holder, so changing the layout manager later affects only
        // new holders.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            RechargePayWayItemViewNew rechargePayWayItemView = new RechargePayWayItemViewNew(parent.getContext(), false);
            return new PayWayNewViewHolder(rechargePayWayItemView);
        }
        RechargePayWayItemViewNew rechargePayWayItemView = new RechargePayWayItemViewNew(parent.getContext(), true);
        return new PayWayNewViewHolder(rechargePayWayItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayNewViewHolder holder, int position) {
        if (items != null && position < items.size()) {
            final RechargeListBean bean = items.get(position);
            if (bean != null) {
                holder.bind(bean);
                final Context context = holder.itemView.getContext();
                // A fresh listener per bind captures this bean and the bound position. The
                // notifyDataSetChanged calls in selectOnly and updateSelection rebind rows and so
                // replace these listeners.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public long lastClickTime = 0L;

                    @Override
                    public void onClick(View view) {

                        long now = System.currentTimeMillis();
                        // ignore clicks that follow the previous one within 500 ms
                        if (now - lastClickTime > 500) {
                            // Scrolls before either branch runs, so even a click that changes no
                            // selection still moves the list.
                            scrollToPosition(position);
                            if (bean.isOtherWay ) {
                                // Marks the other-way row selected by identity, whatever its id.
                                selectOnly(bean);
                                // Created on the first other-way click only and reused afterwards.
                                if (otherPayDialog == null) {
                                    otherPayDialog = new RechargeOtherPayDialog(context);
                                    otherPayDialog.setData(otherWays, listener);
                                }
                                otherPayDialog.show();
                                if (listener != null) {
                                    // Reads the dialog's selection right after show returns, so
                                    // the listener gets whatever the dialog holds at that moment.
                                    RechargeListBean otherPayBean = otherPayDialog.getSelectedItem();
                                    listener.referenceSelectPaywayView(otherPayBean);
                                }
                                return;
                            } else {
                                // A second tap on the selected normal row does nothing beyond the
                                // scroll.
                                if (bean.isSelected) {
                                    return;
                                }
                                if (listener != null) {
                                    updateSelection(bean);
                                    listener.referenceSelectPaywayView(bean);
                                }
                            }
                        }
                        lastClickTime = now;
                    }
                });
            }
        }
    }

    /**
     * Returns the id of the first selected bean, or an empty string when none is selected.
     */
    public String getSelectedId() {
        for (RechargeListBean payBean : items) {
            if (payBean.isSelected) {
                return payBean.id;
            }
        }
        return "";
    }

    /**
     * Clears every flag first, so exactly this bean ends up selected even if others share its id.
     */
    public final void selectOnly(RechargeListBean bean) {
        Iterator<RechargeListBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            iterator.next().isSelected = false;
        }
        bean.isSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Works by id: beans with an empty id are cleared, and every bean with the chosen id becomes
     * selected.
     */
    public final void updateSelection(RechargeListBean bean) {
        for (RechargeListBean payBean : items) {
            payBean.isSelected = TextUtils.isEmpty(payBean.getId()) ? false : payBean.getId().equals(bean.getId());
        }
        notifyDataSetChanged();
    }


    public void addItems(List<RechargeListBean> items) {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Scrolls the RecyclerView passed to the constructor, not whichever one the adapter is
     * attached to.
     */
    public final void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PayWayNewViewHolder extends RecyclerView.ViewHolder {

        public RechargePayWayItemViewNew payWayItemView;

        /**
         * setListUI runs only here, so each holder keeps the listener that was current when it was
         * created.
         */
        public PayWayNewViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof RechargePayWayItemViewNew) {
                payWayItemView = (RechargePayWayItemViewNew) itemView;
                payWayItemView.setListUI(listener);
            }
        }

        public void bind(RechargeListBean bean) {
            if (payWayItemView != null) {
                payWayItemView.bindData(bean);
            }
        }
    }
}
