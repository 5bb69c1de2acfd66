/*
 * Hosts one order panel for a chapter purchase and picks which of five child views to show from
 * the order data. setData stores the bean, logs the page, then routes it. A unit of "1" goes to
 * the all-chapter view. Otherwise an activity config found in the raw JSON goes to V3. Failing
 * that, the equity award style picks V2 for 2, V4 for 3, and the default single-chapter view for
 * any other style or missing award info. Each child is created on first use and reused, and
 * setChildView swaps it in as the only child. refresh replays the stored bean, and the lifecycle
 * calls reach only the children already created.
 */
package com.tormedex.view.recharge;

import app.common.StatLogger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.common.MarketingBookLoader;

import com.tormedex.bean.OrderActivityInfo;
import com.tormedex.bean.OrderEquityAwardInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import org.json.JSONObject;

public class OrderChapterView extends FrameLayout {
    public OrderSingleChapterView singleChapterView;
    public OrderAllChapterView allChapterView;

    public OrderSingleChapterV2View singleV2View;
    public OrderSingleChapterV3View singleV3View;
    public OrderSingleChapterV4View singleV4View;

    public PaySingleOrderBeanInfo singleOrderInfo;


    public OrderChapterView(Context context) {
        this(context, null);
    }

    public OrderChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the default single-chapter panel is released.
     */
    public void release() {
        if (singleChapterView != null) {
            singleChapterView.release();
        }
    }

    /**
     * The default panel is created once and reused. The layout params set after binding repeat
     * those given by setChildView.
     */
    public final void showSingleChapter(PaySingleOrderBeanInfo bean, boolean showOption) {
        if (singleChapterView == null) {
            singleChapterView = new OrderSingleChapterView(getContext());
        }
        setChildView(singleChapterView);
        singleChapterView.bindData(bean, showOption);
        singleChapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads bean.jsonStr, takes the "pri" object and then "order_page_conf_infos". It returns null
     * when the config is absent. A missing "pri", a null string or malformed JSON throws inside
     * the try and also ends in null.
     */
    public final OrderActivityInfo parseActivityInfo(PaySingleOrderBeanInfo bean) {
        try {
            JSONObject jsonObject = (new JSONObject(bean.jsonStr)).optJSONObject("pri");
            JSONObject orderPageConf = jsonObject.optJSONObject("order_page_conf_infos");
            if (orderPageConf != null) {
                return OrderActivityInfo.parseJSON(orderPageConf.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 展示数据
     *
     * @param singleOrderInfo 数据
     */
    public void setData(PaySingleOrderBeanInfo singleOrderInfo, boolean showOption) {
        // The bean is stored before the null check, so a later refresh replays the latest bean,
        // including a null one.
        this.singleOrderInfo = singleOrderInfo;
        // A null bean or orderPage returns without logging or changing anything, so the previously
        // shown panel stays attached.
        if (singleOrderInfo == null || singleOrderInfo.orderPage == null) {
            return;
        }
        //上报页面信息
        StatLogger.logOrderPage(singleOrderInfo.bookId, singleOrderInfo.orderPage.chapterId, singleOrderInfo.orderPage.vouchers + "",
                singleOrderInfo.orderPage.remain + "", TextUtils.isEmpty(singleOrderInfo.orderPage.vipDiscount) ? singleOrderInfo.orderPage.price : singleOrderInfo.orderPage.vipDiscount, singleOrderInfo.orderPage.actionTips);

        // TextUtils.equals treats a null unit as not equal, so it falls through to the
        // single-chapter routes.
        if (TextUtils.equals(singleOrderInfo.orderPage.unit, "1")) {
            if (allChapterView == null) {
                allChapterView = new OrderAllChapterView(getContext());
            }
            setChildView(allChapterView);
            allChapterView.bindSingleOrder(singleOrderInfo);
        } else {
            // An activity config takes priority over any equity award style.
            OrderActivityInfo activityInfo = parseActivityInfo(singleOrderInfo);
            if (activityInfo != null) {
                //活动营销单章
                showV3(singleOrderInfo, showOption, activityInfo);
            } else {
                OrderEquityAwardInfo info = MarketingBookLoader.parseEquityAwardInfo(singleOrderInfo.orderRights);
                if (info != null) {
                    // For example, style 2 shows V2, style 3 shows V4 with the award's
                    // activityOperationConf, and style 0 or 1 shows the default panel.
                    if (info.style == 2) {
                        showV2(singleOrderInfo, showOption);
                    } else if (info.style == 3) {
                        showV4(singleOrderInfo, info.activityOperationConf, showOption);
                    } else {
                        showSingleChapter(singleOrderInfo, showOption);
                    }
                } else {
                    //默认单章订购
                    showSingleChapter(singleOrderInfo, showOption);
                }
            }
        }
    }

    /**
     * Only the V2 panel is paused.
     */
    public void onPause() {
        if (singleV2View != null) {
            singleV2View.pause();
        }
    }

    /**
     * Destroy is forwarded to the default, V2 and V3 panels when they have been created.
     */
    public void onDestroy() {
        if (singleChapterView != null) {
            singleChapterView.destroy();
        }

        if (singleV2View != null) {
            singleV2View.destroy();
        }

        if (singleV3View != null) {
            singleV3View.destroy();
        }
    }

    /**
     * Removing all children first detaches a cached panel that is already attached here, because
     * addView throws IllegalStateException for a child that still has a parent.
     */
    public final void setChildView(View view) {
        this.removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Always passes showOption as false, whatever the earlier setData call used.
     */
    public void refresh() {
        setData(singleOrderInfo, false);
    }

    /**
     * The operation conf comes from the equity award info parsed in setData.
     */
    public final void showV4(PaySingleOrderBeanInfo singleOrderInfo, OrderEquityAwardInfo.OperationConf operationConf, boolean showOption) {
        if (singleV4View == null) {
            singleV4View = new OrderSingleChapterV4View(getContext());
        }
        setChildView(singleV4View);
        singleV4View.setData(singleOrderInfo, operationConf, showOption);
        singleV4View.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void showV3(PaySingleOrderBeanInfo singleOrderInfo, boolean showOption, OrderActivityInfo activityInfo) {
        if (singleV3View == null) {
            singleV3View = new OrderSingleChapterV3View(getContext());
        }
        setChildView(singleV3View);
        singleV3View.setData(singleOrderInfo, showOption, activityInfo);
        singleV3View.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void showV2(PaySingleOrderBeanInfo singleOrderInfo, boolean showOption) {
        if (singleV2View == null) {
            singleV2View = new OrderSingleChapterV2View(getContext());
        }
        setChildView(singleV2View);
        singleV2View.setData(singleOrderInfo, showOption);
        singleV2View.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

}
