package com.tormedex.view.recharge;

import android.content.Context;

import com.dzorder.netbean.PaySingleOrderBeanInfo;

import app.common.MarketingBookLoader;

/** The chapter order panel with the order's equity awards (order rights of style 2). */
public class OrderSingleChapterV2View extends OrderSingleChapterView {
    public final EquityAwardTwoView awardView;

    public OrderSingleChapterV2View(Context context) {
        super(context);
        awardView = new EquityAwardTwoView(context);
        extraFrame.addView(awardView);
    }

    public void setData(PaySingleOrderBeanInfo bean, boolean showOption) {
        bindData(bean, showOption);
        awardView.setData(MarketingBookLoader.parseEquityAwardInfo(bean.orderRights));
    }

    /** Stops the award list's scrolling while the screen is paused. */
    public void pause() {
        awardView.recyclerView.stopScroll();
    }
}
