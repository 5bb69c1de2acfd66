/*
 * Renders one ordinary recharge amount as a tappable grid cell and reports taps to its parent
 * OrderQuickPayMoneyView. The parent's adapter creates the cell, passes itself in through
 * setQuickPayMoneyView, then calls bind for each position. bind fills in the price, the tip texts,
 * the corner badge and the countdown from a RechargeMoneyBean, and copies the bean's selection
 * flag onto the views so the selector background can switch. A tap that passes the debounce and
 * lands on an unselected bean calls the parent's selectItem, which flips the flags across the list
 * and rebinds every cell.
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
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderQuickPayMoneyItemView extends RelativeLayout {

    public TextView priceText;
    public TextView slashText;
    public TextView tipsTopRightText;
    public TextView tipsLeftText;
    public TextView tipsRightText;
    public RechargeLimitTimeTextView limitTimeView;
    public RelativeLayout rootLayout;

    public OrderQuickPayMoneyView quickPayView;
    public int clickState = 0; //0:可点击 ，1：不可点击
    public RechargeMoneyBean bean;
    /**
     * Millisecond timestamp of the last tap that got past the already-selected check; the next tap
     * is compared against it for a 500 ms debounce.
     */
    public long lastClickTime = 0;

    public Context context;
    public int position;

    /**
     * 构造函数
     *
     * @param context 参数
     */
    public OrderQuickPayMoneyItemView(Context context) {
        super(context);
        // Must be assigned before initView, because inflation uses this field rather than
        // getContext() and would otherwise get null.
        this.context = context;
        initView();
        checkVipStatus();
        initListeners();
    }

    /**
     * 设置父类
     *
     * @param quickPayView view
     */
    public void setQuickPayMoneyView(OrderQuickPayMoneyView quickPayView) {
        this.quickPayView = quickPayView;
    }
    
    /**
     * 构造函数
     *
     * @param context 参数
     * @param attrs   参数
     */
    public OrderQuickPayMoneyItemView(Context context, AttributeSet attrs) {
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
        slashText = inflate.findViewById(R.id.textview_kd);
        tipsTopRightText = (TextView) inflate.findViewById(R.id.viewjb);
        limitTimeView = inflate.findViewById(R.id.textview_limittime);
        tipsLeftText = inflate.findViewById(R.id.tv_des1);
        tipsRightText = inflate.findViewById(R.id.tv_des2);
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
                // A tap within 500 ms of the previous one cannot select anything, but it still
                // moves lastClickTime forward. For example, taps at t=1000 and t=1300 have a gap
                // of 300, so the second is ignored and sets lastClickTime to 1300; a third tap at
                // 1700 is then ignored too.
                if (curTime - lastClickTime > 500) {
                    if (clickState == 0) {
                        // Tapping the cell that is already selected returns early without touching
                        // lastClickTime, so a selected cell never triggers selectItem again.
                        if (null != bean && bean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (null != quickPayView) {
                            // Passes the bean object itself, because the parent matches list items
                            // by reference and this must be the same instance that is held in its
                            // data list.
                            quickPayView.selectItem(bean, position);
                        }
                    }
                }
                lastClickTime = curTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinish() {
                //计时结束
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param bean     参数
     * @param position 参数
     */
    public void bind(RechargeMoneyBean bean, int position) {
        // Both values are stored so the click handler reports the bean and position this cell was
        // last bound to, since the recycler reuses the view for other rows.
        this.bean = bean;
        this.position = position;

        //价格
        priceText.setText("¥" + bean.payMoney);
        String mopen1 = bean.getTipsBL();
        String kd1 = bean.getTipsBR();
        String kd2 = bean.getTipsBR2();
        int colorRedTemp = getResources().getColor(R.color.color_f84545);//红色
        int colorGreyTemp = getResources().getColor(R.color.color_5b5b5b);//灰色
        //两种优惠都不为空
        if (!TextUtils.isEmpty(kd1) && !TextUtils.isEmpty(kd2)) {
            slashText.setVisibility(VISIBLE);
            slashText.setText("/" + mopen1);
            //第一段从左到右的文字
            tipsLeftText.setText("送" + kd1);
            //第二段从左到右的文字
            tipsRightText.setText(bean.getTipsBR2());

            // //第一段从左到右的文字    第二段从左到右的文字
            if (bean.isSelected) {
                tipsLeftText.setTextColor(colorRedTemp);
                tipsRightText.setTextColor(colorRedTemp);
            } else {
                tipsLeftText.setTextColor(colorGreyTemp);
                tipsRightText.setTextColor(colorGreyTemp);
            }
        } else if (!TextUtils.isEmpty(kd1)) {
            slashText.setVisibility(GONE);
            //第一段从左到右的文字
            tipsLeftText.setText(mopen1);
            //第二段从左到右的文字
            tipsRightText.setText("送" + kd1);

            // //第一段从左到右的文字 第二段从左到右的文字
            if (bean.isSelected) {
                tipsLeftText.setTextColor(colorGreyTemp);
                tipsRightText.setTextColor(colorRedTemp);
            } else {
                //默认背景
                tipsLeftText.setTextColor(colorGreyTemp);
                tipsRightText.setTextColor(colorGreyTemp);
            }
        } else if (!TextUtils.isEmpty(kd2)) {
            slashText.setVisibility(GONE);
            //第一段从左到右的文字
            tipsLeftText.setText(mopen1);
            //第二段从左到右的文字
            tipsRightText.setText("送" + kd2);

            if (bean.isSelected) {
                tipsLeftText.setTextColor(colorGreyTemp);
                tipsRightText.setTextColor(colorRedTemp);
            } else {
                tipsLeftText.setTextColor(colorGreyTemp);
                tipsRightText.setTextColor(colorGreyTemp);
            }

        } else {
            // With neither tip present, only tipsBL is shown and both texts stay grey whatever the
            // selection.
            slashText.setVisibility(GONE);
            //第一段从左到右的文字
            tipsLeftText.setText(mopen1);
            //第二段从左到右的文字
            tipsRightText.setText("");
            //第一段从左到右的文字
            tipsLeftText.setTextColor(colorGreyTemp);
            //第二段从左到右的文字
            tipsRightText.setTextColor(colorGreyTemp);
        }

        String strVipPrivileges = bean.getTipsTR();
        // The badge is hidden with GONE rather than INVISIBLE, so it takes no space when the bean
        // has no tipsTR text.
        if (!TextUtils.isEmpty(strVipPrivileges)) {
            tipsTopRightText.setText(strVipPrivileges);
            if (tipsTopRightText.getVisibility() != VISIBLE) {
                tipsTopRightText.setVisibility(VISIBLE);
            }
        } else {
            if (tipsTopRightText.getVisibility() != GONE) {
                tipsTopRightText.setVisibility(GONE);
            }
        }
        // Writes the rendered slash and price strings back onto the bean; for example, a payMoney
        // of 30 stores '¥30' in pay_mxpricetips.
        bean.pay_mxtitletips = slashText.getText().toString();
        bean.pay_mxpricetips = priceText.getText().toString();

        //限时逻辑
        long nowSecond = System.currentTimeMillis() / 1000;
        // getLimit_time is compared against the current time divided by 1000, so it is handled as
        // epoch seconds.
        long goodLimit = bean.getLimit_time() - nowSecond;

        // The countdown appears only when the deadline is in the future and at most 864000 seconds
        // (10 days) away. A limit 3600 s ahead shows a one-hour countdown, while a past or zero
        // limit makes goodLimit ≤ 0, so the view is reset with -1 and hidden.
        if (goodLimit > 0 && goodLimit <= (60 * 60 * 24 * 10)) {
            limitTimeView.setCountDownTime(goodLimit);
            if (limitTimeView.getVisibility() != VISIBLE) {
                limitTimeView.setVisibility(VISIBLE);
            }
        } else {
            limitTimeView.setCountDownTime(-1);
            limitTimeView.setVisibility(GONE);
        }

        // The selected state goes to this view, the inner root and the countdown, so each one's
        // state-based drawable or colors match the bean.
        setBackgroundResource(R.drawable.selector_recharge_quick_pay_money);
        rootLayout.setSelected(bean.isSelected);
        setSelected(bean.isSelected);
        limitTimeView.setSelected(bean.isSelected);

    }


}
