/*
 * Renders one VIP purchase option from a VipOpenListBean in the same grid-cell layout that the
 * ordinary amount cells use, and reports taps to OrderQuickPayMoneyView. The layout's countdown
 * view is turned off at inflation and is never shown for these items. bind sets the price, the
 * period and description texts and the discount badge, and turns the descriptions red while the
 * bean is selected. The tap handler applies the same 500 ms debounce and already-selected check as
 * the ordinary cell before calling the parent's selectItem.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.PrefsManager;
import com.lanvivio.aikan.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderQuickPayOpenVipMoneyItemView extends RelativeLayout {

    public TextView discountText;
    public TextView priceText;
    public TextView deadlineSlashText;
    public TextView descText1;
    public TextView descText2;
    public RelativeLayout rootLayout;

    public OrderQuickPayMoneyView quickPayView;
    public int clickState = 0; //0:可点击 ，1：不可点击

    public VipOpenListBeanInfo.VipOpenListBean bean;
    public long lastClickTime = 0;
    public int position;

    public Context context;

    /**
     * 构造函数
     * 
     * @param context 参数
     */
    public OrderQuickPayOpenVipMoneyItemView(Context context) {
        super(context);
        // Assigned before initView, which inflates through this field.
        this.context = context;
        initView();
        checkVipStatus();
        initListeners();
    }

    /**
     * 设置点击父类
     * 
     * @param quickPayView 参数
     */
    public void setQuickPayMoneyView(OrderQuickPayMoneyView quickPayView) {
        this.quickPayView = quickPayView;
    }
    
    /**
     * 构造函数
     * 
     * @param context 参数
     * @param attrs 参数
     */
    public OrderQuickPayOpenVipMoneyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        checkVipStatus();
        initListeners();
    }

    /**
     * 初始化布局
     */
    public final void initView() {
        View inflate = LayoutInflater.from(context).inflate(
                R.layout.view_recharge_money_itemview4, this);

        rootLayout = inflate.findViewById(R.id.relative_rechargemoney1);
        priceText = inflate.findViewById(R.id.textview_je);
        deadlineSlashText = inflate.findViewById(R.id.textview_kd);

        discountText = inflate.findViewById(R.id.viewjb);

        descText1 = inflate.findViewById(R.id.tv_des1);
        descText2 = inflate.findViewById(R.id.tv_des2);

        RechargeLimitTimeTextView limitTimeView = inflate.findViewById(R.id.textview_limittime);
        // The countdown in the shared layout is cleared with -1 and hidden, because VIP items
        // never start one.
        if (null != limitTimeView) {
            limitTimeView.setCountDownTime(-1);
            limitTimeView.setVisibility(GONE);
        }
    }

    /**
     * 检查vip
     */
    public final void checkVipStatus() {
        PrefsManager.getInstance(context).getInt("dz.sp.is.vip");
    }

    /**
     * 点击事件
     */
    public final void initListeners() {

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Same debounce as the ordinary cell: any tap within 500 ms of the last counted
                // tap cannot select, and it also pushes lastClickTime forward.
                if (curTime - lastClickTime > 500) {
                    if (clickState == 0) {
                        if (null != bean && bean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (null != quickPayView) {
                            // The parent matches by reference, so this bean must be the same
                            // instance held in its data list.
                            quickPayView.selectItem(bean, position);
                        }
                    }
                }
                lastClickTime = curTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * 绑定数据
     * 
     * @param bean VipOpenListBeanInfo.VipOpenListBean 参数
     * @param position 下标
     */
    public void bind(VipOpenListBeanInfo.VipOpenListBean bean, int position) {
        this.bean = bean;
        this.position = position;

        priceText.setText("¥" + bean.price_cur);

        int colorRedTemp = getResources().getColor(R.color.color_f84545);//红色
        int colorGreyTemp = getResources().getColor(R.color.color_5b5b5b);//灰色

        StringBuffer kdText ;

        // With a priceDes, the deadline goes beside the price as '/'+deadline and descText2 shows
        // priceDes. Without one, descText1 shows the deadline alone and both descText2 and the
        // slash text are hidden; a deadline D with an empty priceDes shows just D in descText1.
        if (!TextUtils.isEmpty(bean.priceDes)) {
            kdText = new StringBuffer().append(bean.priceDes);
            deadlineSlashText.setText("/" + bean.deadline);
            deadlineSlashText.setVisibility(VISIBLE);

            descText1.setVisibility(View.GONE);

            String mDescText = kdText.toString();
            descText2.setVisibility(View.VISIBLE);
            descText2.setText(mDescText);
        } else {
            descText1.setVisibility(VISIBLE);
            descText1.setText(bean.deadline + "");

            descText2.setVisibility(View.GONE);
            deadlineSlashText.setVisibility(GONE);
        }

        //角标的数值
        String jb = bean.discount;
        // The corner badge shows the discount text when present and is otherwise removed from
        // layout with GONE.
        if (!TextUtils.isEmpty(jb)) {
            discountText.setText(jb + "");
            if (discountText.getVisibility() != VISIBLE) {
                discountText.setVisibility(VISIBLE);
            }
        } else {
            if (discountText.getVisibility() != GONE) {
                discountText.setVisibility(GONE);
            }
        }


        // The selector background and the root's selected state follow the bean, so the highlight
        // moves when selectItem rebinds the list.
        setBackgroundResource(R.drawable.selector_recharge_quick_pay_money);
        rootLayout.setSelected(bean.isSelected);
        setSelected(bean.isSelected);

        // Both description texts are colored even when one is hidden, so whichever is visible
        // matches the selection.
        if (bean.isSelected) {
            descText2.setTextColor(colorRedTemp);
            descText1.setTextColor(colorRedTemp);
        } else {
            descText2.setTextColor(colorGreyTemp);
            descText1.setTextColor(colorGreyTemp);
        }
    }


}
