/*
 * Shows one row in the quick-pay pay-way list, with its icon, name, selection mark and divider, at
 * a fixed height of 49dp. The constructor inflates the row and attaches the click handler; bind()
 * fills the row from a RechargeListBean. A click on a row that is not yet selected asks the owning
 * OrderQuickPayWayView to select it, and taps within 500 ms of the previous tap are dropped.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader2;

/**
 * 支付方式列表中单渠道一行（logo + 名称 + 单选）。
 *
 */
public class OrderQuickPayWayItemView extends RelativeLayout {


    /**
     * Time of the previous tap in milliseconds. It starts at 0, so the first tap always gets
     * through.
     */
    public long lastClickTime = 0;
    /**
     * 所属 WayView，用于切换时刷新列表。
     */
    public OrderQuickPayWayView wayView;
    public RechargeListBean bean;
    /**
     * 渠道名称。
     */
    public TextView nameText;
    /**
     * 渠道 logo。
     */
    public ImageView logoView;
    /**
     * 选中态勾选框。
     */
    public ImageView selectView;
    /**
     * bind() casts this to Activity for the image loader, so the row has to be created with an
     * Activity context.
     */
    public Context context;
    public int position;
    /**
     * Item 底部分隔线。
     */
    public View lineView;

    /**
     * @param context context
     */
    public OrderQuickPayWayItemView(Context context) {
        this(context, null);
    }

    /**
     * @param context context
     * @param attr    attr
     */
    public OrderQuickPayWayItemView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
        // The row is inflated before the click handler is attached.
        afterInit();
        setClickListener();
    }

    public final void afterInit() {
    }

    /**
     * 填充布局并解析 logo、名称、勾选框等子 View。
     */
    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway3, this);
        nameText = view.findViewById(R.id.textview_payway);
        logoView = view.findViewById(R.id.imageview_logo);
        selectView = view.findViewById(R.id.imageview_select);
        lineView = view.findViewById(R.id.imageview_line);
    }


    /**
     * 绑定 {@link RechargeListBean}，并按索引控制列表分割线显示策略。
     *
     * @param rechargeItem 渠道
     * @param position     当前下标
     * @param size         列表长度
     */
    public void bind(RechargeListBean rechargeItem, int position, int size) {
        this.bean = rechargeItem;
        this.position = position;
        // A null bean is still stored along with the position, so a later click passes null to the
        // owning view.
        if (rechargeItem == null) {
            return;
        }
        // Every divider is shown except the last row's. For example, with size 3, rows 0 and 1
        // show it and row 2 hides it. With size 1 the first branch wins, so the only row keeps its
        // divider.
        if (position == 0) {
            lineView.setVisibility(VISIBLE);
        } else if (position == size - 1) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }
        nameText.setText(rechargeItem.getName());
        selectView.setSelected(rechargeItem.isSelected);
        // Context is cast to Activity for ImageLoader2.
        ImageLoader2.getInstance().loadImageSimple((Activity) context, logoView, rechargeItem.getIcon());
    }

    /**
     * Height is fixed at EXACTLY 49dp converted to pixels, for example 98px at density 2; the
     * width spec is passed on unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写此方法，测量自身高度，覆盖掉外部固定高度
        int heightSpec = MeasureSpec.makeMeasureSpec(DimensionUtils.dip2px(context, 49), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public final void setClickListener() {
        this.setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Every tap that gets here resets the timer, including dropped ones, so steady
                // tapping stays blocked. For example, taps at 0, 300 and 700 ms: the 300 and 700
                // ms taps are dropped, because each gap is under 500 ms. A tap on the row that is
                // already selected returns before the reset.
                long clickTime = System.currentTimeMillis();
                long diff = clickTime - lastClickTime;
                if (diff > 500) {
                    if (bean != null && bean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (wayView != null) {
                        // With no owning view set, a click only reaches the analytics tracker.
                        wayView.selectPayWay(bean, position);
                    }
                }
                lastClickTime = clickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 注入所属 {@link OrderQuickPayWayView}，用于切换时刷新列表。
     *
     * @param wayView WayView 引用
     */
    public void setOrderQuickPayWayView(OrderQuickPayWayView wayView) {
        this.wayView = wayView;
    }


}
