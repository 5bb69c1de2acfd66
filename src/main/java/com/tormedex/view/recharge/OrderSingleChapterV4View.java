/*
 * Fills the single-chapter order panel, then shows the operation config's title and url as the
 * promotion line.
 */
package com.tormedex.view.recharge;

import android.content.Context;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.OrderEquityAwardInfo;

/** The chapter order panel with the operation of the order rights (style 3). */
public class OrderSingleChapterV4View extends OrderSingleChapterView {
    public OrderSingleChapterV4View(Context context) {
        super(context);
    }

    public void setData(PaySingleOrderBeanInfo bean, OrderEquityAwardInfo.OperationConf operationConf, boolean showOption) {
        bindData(bean, showOption);
        // A null config passes an empty title and url, and showPromotion turns these into a hidden
        // line with no click action.
        showPromotion(operationConf == null ? "" : operationConf.title, operationConf == null ? "" : operationConf.url);
    }
}
