/*
 * Fills the single-chapter order panel from the order bean, then shows the activity's title and
 * description, joined by a space, as the promotion line that opens the activity's url.
 */
package com.tormedex.view.recharge;

import android.content.Context;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.OrderActivityInfo;

/** The chapter order panel with the order page's activity (order_page_conf_infos). */
public class OrderSingleChapterV3View extends OrderSingleChapterView {
    public OrderSingleChapterV3View(Context context) {
        super(context);
    }

    public void setData(PaySingleOrderBeanInfo bean, boolean showOption, OrderActivityInfo activityInfo) {
        bindData(bean, showOption);
        showPromotion(activityInfo.title + " " + activityInfo.desc, activityInfo.url);
    }
}
