/*
 * Shows a three-column grid of quick-pay amounts that mixes VipOpenListBean and RechargeMoneyBean
 * items, and keeps the selection in each bean's isSelected flag. loadData stores the list and the
 * analytics source and creates a single ItemAdapter on first use. The adapter builds a VIP or an
 * ordinary item view according to each item's type, and each item view calls back into selectItem
 * on a tap. selectItem rewrites the flags across the list, rebinds all rows, notifies the listener
 * and logs the new choice; trackSelection also runs after every load. Any item that is not a
 * VipOpenListBean is cast to RechargeMoneyBean.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recharge.GridSpacingDecoration;
import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.ArrayList;
import java.util.HashMap;
import app.common.AppSdkFacade;

/**
 * OrderQuickPayMoneyView
 *
 */
public class OrderQuickPayMoneyView extends RelativeLayout {
    public RecyclerView recyclerView;
    public OnItemSelectedListener itemSelectedListener;
    public ItemAdapter adapter;
    /**
     * Raw list shared with the adapter; the isSelected flags of its items are the only record of
     * the current selection.
     */
    public ArrayList dataList;
    /**
     * Source tag sent with every logClick; setData reuses whatever loadData last stored, starting
     * from "1".
     */
    public String source = "1";

    public OrderQuickPayMoneyView(Context context) {
        this(context, null);
    }


    
    /**
     * 构造函数
     * 
     * @param context 参数
     * @param attrs 参数
     */
    public OrderQuickPayMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        initView();
        initRecyclerView();
        initEvents();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_quick_pay_money, this, true);
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns with 6 dp spacing in both directions, converted to pixels for the current
        // density by dip2px.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dip2px(getContext(), 6),
                DimensionUtils.dip2px(getContext(), 6), false));
    }

    /**
     * 初始化事件
     */
    public final void initEvents() {
        // 您可以在这里添加事件监听
    }

    /**
     * 加载数据
     * 
     * @param dataList 数据列表
     */
    public void loadData(ArrayList dataList, String source) {
        this.source = source;
        this.dataList = dataList;
        // The adapter is created and attached only on the first load; later loads just swap its
        // list and refresh.
        if (adapter == null) {
            adapter = new ItemAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(dataList);

        // Logs the selection already present in the new data, so a list that arrives with a
        // preselected item is reported without any tap.
        trackSelection();
    }

    /**
     * 设置选中状态
     * 
     * @param selectedItem 选中项
     * @param position 选中项位置
     */
    public void selectItem(Object selectedItem, int position) {
        // Does nothing when no list is loaded or the position lies past its end; for example,
        // position 3 with 3 items is rejected.
        if (dataList != null && dataList.size() > position) {
            // Matches by reference, so only the exact object passed in ends up selected and every
            // other item, including equal copies, is cleared; null entries are skipped.
            for (Object item : dataList) {
                if (item != null) {
                    if (item instanceof VipOpenListBeanInfo.VipOpenListBean) {
                        ((VipOpenListBeanInfo.VipOpenListBean)item).isSelected = item == selectedItem;
                    } else {
                        ((RechargeMoneyBean)item).isSelected = item == selectedItem;
                    }
                }
            }
            // A full rebind makes both the previously selected cell and the new one redraw their
            // state.
            adapter.notifyDataSetChanged();
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(selectedItem, position);
            }
            
            trackSelection();
        }
    }

    public final void trackSelection() {
        Object selectedMoney = getSelectedMoney();
        String type = "0";
        // type is "2" for a VIP bean whose isAutoKf is true, "1" for any other VIP bean, and "0"
        // for an ordinary bean or when nothing is selected.
        if (selectedMoney instanceof VipOpenListBeanInfo.VipOpenListBean) {
            type = ((VipOpenListBeanInfo.VipOpenListBean) selectedMoney).isAutoKf() ? "2" : "1";
        } else {
            type = "0"; //表示普通金额，非vip
        }

        HashMap<String, String> propertiesMap = new HashMap<>();
        propertiesMap.put("type", type);
        AppSdkFacade.getInstance().logClick("quick_pay",
                "quick_pay_money",
                source, propertiesMap, null);
    }

    /**
     * 获取选中的金额
     * 
     * @return 选中的金额项
     */
    public Object getSelectedMoney() {
        // Scans in list order and returns the first item with isSelected set; returns null for a
        // missing or empty list or when no item is flagged.
        if (dataList != null && dataList.size() > 0) {
            for (Object item : dataList) {
                if (item != null) {
                    if (item instanceof VipOpenListBeanInfo.VipOpenListBean) {
                        if (((VipOpenListBeanInfo.VipOpenListBean)item).isSelected) {
                            return item;
                        }
                    } else {
                        if (((RechargeMoneyBean)item).isSelected) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置数据列表
     * 
     * @param dataList 数据列表
     */
    public void setData(ArrayList dataList) {
        // Keeps the current source, so only the list changes.
        loadData(dataList, source);
    }
    
    /**
     * 设置项目选择监听器
     * 
     * @param listener 选择监听器
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
    
    /**
     * 适配器类
     */
    public class ItemAdapter extends RecyclerView.Adapter {
        public ArrayList items;

        /**
         * 设置数据项
         * 
         * @param items 数据项列表
         */
        public void setItems(ArrayList items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 marks VIP beans and 1 marks everything else, null entries included;
            // onCreateViewHolder builds the VIP view for any type other than 1.
            Object obj = items.get(position);
            if (obj != null && (obj instanceof VipOpenListBeanInfo.VipOpenListBean)) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // The cast follows the kind of recycled view, which matches the item because the view
            // was created from the view type at the same position.
            if (itemView instanceof OrderQuickPayMoneyItemView) {
                ((OrderQuickPayMoneyItemView)itemView).bind((RechargeMoneyBean)items.get(position), position);
            } else if (itemView instanceof OrderQuickPayOpenVipMoneyItemView) {
                ((OrderQuickPayOpenVipMoneyItemView)itemView).bind((VipOpenListBeanInfo.VipOpenListBean)(items.get(position)), position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != 1) {
                OrderQuickPayOpenVipMoneyItemView vipView = new OrderQuickPayOpenVipMoneyItemView(getContext());
                // Each new item view gets this parent so its tap handler can reach selectItem.
                vipView.setQuickPayMoneyView(OrderQuickPayMoneyView.this);
                return new ItemViewHolder(vipView);
            }
            OrderQuickPayMoneyItemView view = new OrderQuickPayMoneyItemView(getContext());
            view.setQuickPayMoneyView(OrderQuickPayMoneyView.this);
            return new ItemViewHolder(view);
        }

        /**
         * ViewHolder类
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnItemSelectedListener {
        /**
         * 选择项确认
         * 
         * @param item 选中项
         * @param position 选中项位置
         */
        void onItemSelected(Object item, int position);
        void onItemConfirmed(Object item, int position);
    }
    
}
