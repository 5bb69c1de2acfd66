/*
 * Renders a payment dialog for buying a whole book, in either of two flows: a single-order page
 * (PaySingleOrderBeanInfo) or a lot-order page (PayLotOrderPageBeanInfo). bindSingleOrder or
 * bindLotOrder fills in the cover, name, price, balance and VIP row, sets the confirm text, and
 * then calls the matching bottom-binding method. That method picks one of three bottom styles and
 * shows or hides the quick-pay panel, resizing the view to match. Click handlers look up the
 * presenter from the hosting Activity at click time, so they return nothing (or just finish the
 * Activity) when the host is another Activity. The fields remain, vouchers, actionTips, startTime
 * and lotOrderInfo carry state from binding to the later click, pay and report callbacks.
 */
package com.tormedex.view.recharge;

import app.presenter.PaySingleView;
import app.presenter.PayView2;

import app.recharge.RechargeInfo;

import app.common.AppSdkFacade;
import app.common.StatLogger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import app.common.DeviceUtils;
import app.common.ImageLoader2;
import app.common.PriceSpanBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 全本订阅弹窗
 */
public class OrderAllChapterView extends LinearLayout {
    /**
     * 书籍名称
     */
    public TextView bookNameText;

    /**
     * 一口价
     */
    public TextView priceText;

    /**
     * 一口价打折
     */
    public TextView discountPriceText;

    /**
     * 一口价的单位
     */
    public TextView priceUnitText;

    /**
     * 余额
     */
    public TextView remainText;

    /**
     * 确认按钮
     */
    public TextView confirmText;

    /**
     * 关闭
     */
    public ImageView closeImage;

    /**
     * 封面
     */
    public ImageView bookImage;

    /**
     * 会员福利
     */
    public LinearLayout freeVipLayout;

    /**
     * vip文案
     */
    public TextView freeVipText;

    /**
     * 分隔线
     */
    public View dividerView;
    /**
     * Shown when the single-order page supports batch buying, or when the lot-order page has
     * super-VIP tips; hidden otherwise.
     */
    public FrameLayout vipFrame;

    /**
     * Visible only while the view is in expanded height (quick-pay panel shown);
     * setCollapsedHeight hides it again.
     */
    public View remainBottomLine;

    /**
     * 快速下单控件
     */
    public OrderQuickPayView quickPayView;

    /**
     * 计时起点，用于上报停留时长
     */
    public long startTime;

    /**
     * Copied from the single-order page in bindSingleOrder and sent in reportSingleOrderEvent; the
     * lot-order path never writes it, so it keeps its default 0 there.
     */
    public int remain;

    /**
     * Same lifecycle as remain: set only by bindSingleOrder and read only by
     * reportSingleOrderEvent.
     */
    public int vouchers;

    /**
     * Confirm-button text as last written by bindSingleOrder, bindLotOrder or bindLotOrderBottom,
     * with a fallback text when the server value is empty; reportSingleOrderEvent sends the
     * current value.
     */
    public String actionTips;

    /**
     * Saved by bindLotOrder and read by requestLotOrderPay for the book id, so a lot payment needs
     * bindLotOrder to have run with a non-null page first.
     */
    public PayLotOrderPageBeanInfo lotOrderInfo;

    /**
     * Code-only construction goes through the two-argument constructor, so initView runs in both
     * cases.
     */
    public OrderAllChapterView(Context context) {
        this(context, null);
    }

    public OrderAllChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Every bind method dereferences the views that initView looks up, so inflating and
        // finding them must happen here, before any bind call.
        initView(context);

    }

    /**
     * Picks the lot-order bottom area from the first LotOrderBean and whether a RechargeInfo is
     * available: quick-pay panel plus style1 cost/pay row, or style3 as a single text button. It
     * also sets the view height through setExpandedHeight or setCollapsedHeight.
     */
    public final void bindLotOrderBottom(final PayLotOrderPageBeanInfo pageInfo) {
        // A null page or an empty or null bean list leaves the bottom area and height exactly as
        // inflated.
        if (pageInfo == null || pageInfo.lotOrderBeans == null || pageInfo.lotOrderBeans.isEmpty()) {
            return;
        }
        final View style1View = findViewById(R.id.bottom_style1);
        final View style2View = findViewById(R.id.bottom_style2);
        final TextView style3View = (TextView) findViewById(R.id.bottom_style3);
        // Only the first bean is used, the same one bindLotOrder reads, so the top and bottom
        // areas agree on action and tips.
        final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = pageInfo.lotOrderBeans.get(0);

        if (lotOrderBean == null) {
            return;
        }

        // An action of "3" takes the recharge branches on the lot side; the single-order side uses
        // "4" for the same role.
        boolean isRecharge = TextUtils.equals("3", lotOrderBean.action);

        // payHelper stays null unless the host is a lot-order Activity whose presenter returns a
        // pay state, and that null decides between style1 and style3 below.
        RechargeInfo payHelper = null;
        PayView2 lotOrderPresenter = getLotOrderPresenter();

        if (lotOrderPresenter != null) {
            payHelper = lotOrderPresenter.getPayState();
        }
        if (payHelper != null && isRecharge && lotOrderPresenter != null) {
            quickPayView.setVisibility(VISIBLE);
            // The quick-pay panel needs the taller layout; setExpandedHeight also shows
            // remainBottomLine.
            setExpandedHeight();
            quickPayView.setHostActivity(lotOrderPresenter.getHostActivity());
            // The quick-pay panel needs the host Activity set before bind, and the lot-order and
            // single-order flows both bind it with "3".
            quickPayView.bind(payHelper, "3");

            // The "more money" link leaves quick pay for the full order-detail screen through the
            // presenter.
            quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayView2 presenter = getLotOrderPresenter();
                    if (presenter == null) {
                        return;
                    }
                    presenter.showOrderDetail(lotOrderBean, "主动进入");
                }
            });
        } else {
            quickPayView.setVisibility(GONE);
            setCollapsedHeight();
        }

        // Writes the shared field, so this overwrites the value bindLotOrder computed from the
        // same bean (with the same fallback).
        actionTips = lotOrderBean.actionTips;

        if (TextUtils.isEmpty(actionTips)) {
            if (isRecharge) {
                actionTips = "余额不足，请充值";
            } else {
                actionTips = "确定";
            }

        }
        // Three outcomes: recharge with pay state shows style1 (amount plus pay button), recharge
        // without pay state shows style3 opening order detail, and a non-recharge action shows
        // style3 submitting the order.
        if (isRecharge) {
            if (payHelper != null) {
                style2View.setVisibility(GONE);
                style3View.setVisibility(GONE);
                style1View.setVisibility(VISIBLE);
                final TextView costView = (TextView) style1View.findViewById(R.id.tv_cost);
                // Shows the amount currently selected in the quick-pay panel, for example "¥30"
                // when 30 is selected.
                costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                // Keeps the cost label in step with the quick-pay selection; it refreshes both
                // when an item is selected and when one is confirmed.
                quickPayView.addListener(new OrderQuickPayMoneyView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object t, int index) {
                        costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }

                    @Override
                    public void onItemConfirmed(Object t, int index) {
                        costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }
                });
                TextView toPayView = (TextView) style1View.findViewById(R.id.tv_to_recharge);
                toPayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the payment first (its success shows the pay result), then tells
                        // the quick-pay panel about the recharge with its flag arguments false,
                        // true.
                        requestLotOrderPay(lotOrderBean);
                        quickPayView.onLotOrderRecharge(false, true, pageInfo, lotOrderBean);
                    }
                });
            } else {
                // Recharge without a RechargeInfo cannot pay inline, so the single text button
                // routes to order detail instead.
                style1View.setVisibility(GONE);
                style2View.setVisibility(GONE);
                style3View.setVisibility(VISIBLE);
                style3View.setText(actionTips);
                style3View.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayView2 presenter = getLotOrderPresenter();
                        if (presenter == null) {
                            return;
                        }
                        presenter.showOrderDetail(lotOrderBean, "主动进入");
                        quickPayView.onLotOrderRecharge(false, false, pageInfo, lotOrderBean);
                    }
                });
            }
        } else {
            // Balance is enough: the button shows the result screen with false, records the
            // order-pay event and submits the lot order.
            style1View.setVisibility(GONE);
            style2View.setVisibility(GONE);
            style3View.setVisibility(VISIBLE);
            style3View.setText(actionTips);
            style3View.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayView2 presenter = getLotOrderPresenter();
                    if (presenter == null) {
                        return;
                    }
                    presenter.showPayResult(lotOrderBean, false);
                    quickPayView.trackOrderPay();
                    quickPayView.submitLotOrder(pageInfo, lotOrderBean);
                }
            });
        }
    }

    /**
     * Single-order version of bindLotOrderBottom: recharge is action "4", and each bottom click
     * also calls reportSingleOrderEvent. orderInfo and orderInfo.orderPage are read at the top, so
     * callers pass a bound page (bindSingleOrder calls this only after its own null check).
     */
    public final void bindSingleOrderBottom(PaySingleOrderBeanInfo orderInfo) {
        boolean isRecharge = TextUtils.equals("4", orderInfo.orderPage.action);
        PaySingleView singleOrderPresenter = getSingleOrderPresenter();
        RechargeInfo payHelper = null;
        if (singleOrderPresenter != null) {
            payHelper = singleOrderPresenter.getPayHelper();
        }
        final View style1View = findViewById(R.id.bottom_style1);
        final View style2View = findViewById(R.id.bottom_style2);
        final TextView style3View = (TextView) findViewById(R.id.bottom_style3);
        // Same gate as the lot flow: quick pay appears only for a recharge action with a pay
        // helper from a single-order presenter.
        if (payHelper != null && isRecharge && singleOrderPresenter != null) {
            quickPayView.setVisibility(VISIBLE);
            setExpandedHeight();
            quickPayView.setHostActivity(singleOrderPresenter.getHostActivity());
            quickPayView.bind(payHelper, "3");

            // Unlike the lot flow, this link also records a "more recharge" event after opening
            // order detail.
            quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaySingleView presenter = getSingleOrderPresenter();
                    if (presenter == null) {
                        return;
                    }
                    presenter.showOrderDetail(orderInfo, "主动进入", false);
                    quickPayView.trackMoreRecharge();
                }
            });
        } else {
            quickPayView.setVisibility(GONE);
            setCollapsedHeight();
        }
        if (orderInfo != null && orderInfo.orderPage != null) {
            // Local variable that shadows the field, so the field keeps the text set by
            // bindSingleOrder and reportSingleOrderEvent still sends that value.
            String actionTips = orderInfo.orderPage.actionTips;
            if (TextUtils.isEmpty(actionTips)) {
                if (isRecharge) {
                    actionTips = "余额不足，请充值";
                } else {
                    actionTips = "确定";
                }

            }
            if (isRecharge) {
                if (payHelper != null) {
                    style2View.setVisibility(GONE);
                    style3View.setVisibility(GONE);
                    style1View.setVisibility(VISIBLE);
                    final TextView costView = (TextView) style1View.findViewById(R.id.tv_cost);
                    costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                    quickPayView.addListener(new OrderQuickPayMoneyView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object t, int index) {
                            costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }

                        @Override
                        public void onItemConfirmed(Object t, int index) {
                            costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }
                    });
                    TextView toPayView = (TextView) style1View.findViewById(R.id.tv_to_recharge);
                    toPayView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts payment, notifies the quick-pay panel with false, true, and
                            // then reports the confirm event with the elapsed time.
                            requestSingleOrderPay(orderInfo);
                            quickPayView.onSingleOrderRecharge(false, true, orderInfo);
                            reportSingleOrderEvent(orderInfo);
                        }
                    });
                } else {
                    // Recharge without a pay helper: style3 opens order detail, notifies the
                    // quick-pay panel with false, false, then submits the single order and reports
                    // the event.
                    style1View.setVisibility(GONE);
                    style2View.setVisibility(GONE);
                    style3View.setVisibility(VISIBLE);
                    style3View.setText(actionTips);
                    style3View.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PaySingleView presenter = getSingleOrderPresenter();
                            if (presenter == null) {
                                return;
                            }
                            presenter.showOrderDetail(orderInfo, "主动进入", false);
                            quickPayView.onSingleOrderRecharge(false, false, orderInfo);
                            quickPayView.submitSingleOrder(orderInfo);
                            reportSingleOrderEvent(orderInfo);
                        }
                    });
                }
            } else {
                // Balance is enough: style3 shows the order result with false, records order-pay,
                // submits the order and reports the event.
                style1View.setVisibility(GONE);
                style2View.setVisibility(GONE);
                style3View.setVisibility(VISIBLE);
                style3View.setText(actionTips);
                style3View.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaySingleView presenter = getSingleOrderPresenter();
                        if (presenter == null) {
                            return;
                        }
                        presenter.showOrderResult(orderInfo, false);
                        quickPayView.trackOrderPay();
                        quickPayView.submitSingleOrder(orderInfo);
                        reportSingleOrderEvent(orderInfo);
                    }
                });
            }
        }
    }

    /**
     * 上报本次停留时长并重新开始计时
     */
    public final void reportSingleOrderEvent(PaySingleOrderBeanInfo orderInfo) {
        // startTime briefly holds the elapsed time before the log call, then is reset to now.
        // Example: bound at 1000 ms, clicked at 6000 ms, so 5000 is logged and the next report
        // measures from 6000. This depends on bindSingleOrder having set startTime.
        long endTime = System.currentTimeMillis();
        startTime = endTime - startTime;
        // Besides the page data, this reads live state: the confirm button text, the free-VIP
        // text, the remain, vouchers and actionTips fields, and the elapsed time just computed.
        StatLogger.logOrderConfirm(orderInfo.bookId,
                orderInfo.orderPage.bookName, orderInfo.orderPage.chapterId, orderInfo.orderPage.chapterName, "",
                DeviceUtils.getPageTurnModeName(), DeviceUtils.getPageTurnMode(), "全本订购",
                confirmText.getText().toString(), vouchers, remain, startTime, false, actionTips, freeVipText.getText().toString(),
                "", "");
        startTime = System.currentTimeMillis();
    }

    /**
     * @param orderInfo PaySingleOrderBeanInfo
     */
    public void bindSingleOrder(final PaySingleOrderBeanInfo orderInfo) {

        // Set before the null check below, so closing works even when there is no page data.
        // Without a single-order presenter it finishes the host, which assumes the context is an
        // Activity.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PaySingleView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                    return;
                }
                presenter.showPayChannelResult(1, "界面返回键取消", true, true, true);
            }
        });

        // Only a page with orderPage gets filled in and logged; otherwise only the close handler
        // is installed.
        if (orderInfo != null && orderInfo.orderPage != null) {
            // Starts the dwell timer that reportSingleOrderEvent reads and restarts.
            startTime = System.currentTimeMillis();
            ImageLoader2.getInstance().loadImageWithSize(getContext(), bookImage, orderInfo.coverWap, R.drawable.aa_default_icon);
            final PaySingleOrderBeanInfo.OrderPageBean chapterPage = orderInfo.orderPage;
            bookNameText.setText(chapterPage.bookName);
            // In this flow the VIP frame follows isSupportBatch, while freeVipLayout inside it
            // follows superVipTips separately below.
            if (chapterPage.isSupportBatch()) {
                vipFrame.setVisibility(VISIBLE);
            } else {
                vipFrame.setVisibility(GONE);
            }
            // Without a VIP discount the plain price goes in the main price slot and the second
            // price line is hidden. With one, the discount takes the main slot and the original
            // price plus unit is shown through PriceSpanBuilder.
            if (TextUtils.isEmpty(chapterPage.vipDiscount)) {
                discountPriceText.setText(chapterPage.price);
                priceUnitText.setText(chapterPage.priceUnit);
                priceText.setVisibility(GONE);
            } else {
                discountPriceText.setText(chapterPage.vipDiscount);
                priceUnitText.setText(chapterPage.priceUnit);

                priceText.setVisibility(VISIBLE);
                PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder();
                priceSpanBuilder.setPrice(chapterPage.price + chapterPage.priceUnit);
                priceText.setText(priceSpanBuilder);
            }
            // With no super-VIP tips the divider replaces the VIP row; with tips the row shows
            // them and the divider is hidden.
            if (TextUtils.isEmpty(chapterPage.superVipTips)) {
                dividerView.setVisibility(VISIBLE);
                freeVipLayout.setVisibility(GONE);
            } else {
                dividerView.setVisibility(GONE);
                freeVipLayout.setVisibility(VISIBLE);
                freeVipText.setText(chapterPage.superVipTips);
            }

            // remain and vouchers are numeric, so they are added before the unit is appended:
            // remain 30 and vouchers 20 give "50" followed by rUnit.
            String remainInfo = chapterPage.remain + chapterPage.vouchers + chapterPage.rUnit;
            remainText.setText(remainInfo);
            remain = chapterPage.remain;
            vouchers = chapterPage.vouchers;
            // "4" marks the recharge case for single orders and picks both the fallback text and
            // the click target.
            final boolean isRecharge = TextUtils.equals("4", chapterPage.action);
            actionTips = chapterPage.actionTips;
            if (TextUtils.isEmpty(actionTips)) {
                if (isRecharge) {
                    actionTips = "余额不足，请充值";
                } else {
                    actionTips = "确定";
                }

            }
            confirmText.setText(actionTips);
            confirmText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaySingleView presenter = getSingleOrderPresenter();
                    if (presenter == null) {
                        return;
                    }
                    // A recharge action opens order detail; otherwise the order result screen is
                    // shown with false.
                    if (isRecharge) {
                        presenter.showOrderDetail(orderInfo, "主动进入", false);
                    } else {
                        presenter.showOrderResult(orderInfo, false);
                    }
                    // Reported only after a presenter was found, since the early return above
                    // skips it.
                    reportSingleOrderEvent(orderInfo);
                }
            });

            // The VIP row hands the book id to the presenter's showErrorMessage with code 1.
            freeVipLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaySingleView presenter = getSingleOrderPresenter();
                    if (presenter == null) {
                        return;
                    }
                    presenter.showErrorMessage(1, orderInfo.bookId);
                }
            });
            // Runs after the fields above are set, because the bottom handlers and
            // reportSingleOrderEvent read actionTips, remain and vouchers.
            bindSingleOrderBottom(orderInfo);
            // The logged price is the VIP discount when present, else the plain price, matching
            // what the main price slot shows.
            StatLogger.logOrderShow(orderInfo.bookId,
                    orderInfo.orderPage.bookName,
                    orderInfo.orderPage.chapterId,
                    orderInfo.orderPage.chapterName,
                    "",
                    DeviceUtils.getPageTurnModeName(),
                    DeviceUtils.getPageTurnMode(),
                    "全本订购",
                    TextUtils.isEmpty(orderInfo.orderPage.vipDiscount) ? orderInfo.orderPage.price : orderInfo.orderPage.vipDiscount,
                    orderInfo.orderPage.vouchers,
                    orderInfo.orderPage.remain,
                    "",
                    "",
                    "",
                    "");
        }

    }

    /**
     * Sends the lot-page exposure event, with pageType "1" for recharge and "2" otherwise. The
     * book id comes straight from getLotOrderPresenter(), so this must run while hosted by a
     * lot-order Activity.
     */
    public final void reportLotOrderShow(PayLotOrderPageBeanInfo pageBeanInfo, boolean isRecharge) {
        Map<String, String> params = new HashMap<>();
        params.put("pageType", isRecharge ? "1" : "2");
        params.put("dgType", "2");
        params.put("bid", getLotOrderPresenter().getBookId());
        params.put("price", pageBeanInfo.price);
        params.put("unit", pageBeanInfo.unit);
        params.put("remain", "" + pageBeanInfo.remain);
        params.put("vouchers", "" + pageBeanInfo.vouchers);
        AppSdkFacade.getInstance().logEvent("dgorcz", params, null);
    }

    /**
     * Pays through the quick-pay panel using lotOrderInfo's book id. Success shows the pay result
     * with true; failure does nothing here.
     */
    public final void requestLotOrderPay(final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {

        Listener pay2Listener = new Listener() {
            @Override
            public void onSuccess(int payType, Map<String, String> result) {
                PayView2 lotOrderPresenter = getLotOrderPresenter();
                if (lotOrderPresenter == null) {
                    return;
                }
                lotOrderPresenter.showPayResult(lotOrderBean, true);
            }

            @Override
            public void onFail(Map<String, String> result) {

            }
        };
        if (quickPayView != null) {
            quickPayView.pay(pay2Listener, lotOrderInfo.bookId);
        }
    }

    /**
     * getLotOrderPresenter
     *
     * @return PayView2
     */
    public PayView2 getLotOrderPresenter() {
        // Looks the presenter up from the context on every call instead of caching it; any context
        // other than the two lot-order Activities gives null, and every caller in this class
        // checks for that except reportLotOrderShow.
        Context context = getContext();
        if (context instanceof LotOrderPageActivity) {
            return ((LotOrderPageActivity) getContext()).getPresenter();
        }
        if (context instanceof SingLotOrderPageActivity) {
            return ((SingLotOrderPageActivity) getContext()).getPresenter();
        }
        return null;
    }

    /**
     * getSingleOrderPresenter
     *
     * @return PaySingleView
     */
    public PaySingleView getSingleOrderPresenter() {
        // Same lookup for the single-order flow, returning null when the host is neither
        // single-order Activity.
        Context context = getContext();
        if (context instanceof SingleOrderActivity) {
            return ((SingleOrderActivity) getContext()).getPresenter();
        }
        if (context instanceof SingSingleOrderActivity) {
            return ((SingSingleOrderActivity) getContext()).getPresenter();
        }
        return null;
    }

    /**
     * 绑定全本订购数据
     *
     * @param pageInfo PayLotOrderPageBeanInfo
     * @param bookId   bookId
     */
    public void bindLotOrder(final PayLotOrderPageBeanInfo pageInfo, final String bookId) {
        // As in bindSingleOrder, the close handler is installed before the null check, finishing
        // the host when no lot presenter exists.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayView2 presenter = getLotOrderPresenter();
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                    return;
                }
                // Closing reports a pay error with code 2 instead of the channel-result call the
                // single flow uses.
                presenter.onPayError(2, "订购SYSTEM_BACK");
            }
        });
        // A null page leaves everything but the close handler unbound, including lotOrderInfo.
        if (pageInfo == null) {
            return;
        }
        // Stored before anything else so requestLotOrderPay can find the book id once the bottom
        // area is bound.
        lotOrderInfo = pageInfo;
        ImageLoader2.getInstance().loadImageWithSize(getContext(), bookImage, pageInfo.coverWap, R.drawable.aa_default_icon);
        bookNameText.setText(pageInfo.bookName);

        if (TextUtils.isEmpty(pageInfo.vipDiscount)) {
            discountPriceText.setText(pageInfo.price);
            priceUnitText.setText(pageInfo.priceUnit);
            priceText.setVisibility(GONE);
        } else {
            discountPriceText.setText(pageInfo.vipDiscount);
            priceUnitText.setText(pageInfo.priceUnit);

            priceText.setVisibility(VISIBLE);
            PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder();
            priceSpanBuilder.setPrice(pageInfo.price + pageInfo.priceUnit);
            priceText.setText(priceSpanBuilder);
        }
        // In this flow vipFrame follows superVipTips together with freeVipLayout, unlike the
        // single flow's isSupportBatch rule.
        if (TextUtils.isEmpty(pageInfo.superVipTips)) {
            dividerView.setVisibility(VISIBLE);
            freeVipLayout.setVisibility(GONE);
            vipFrame.setVisibility(GONE);
        } else {
            vipFrame.setVisibility(VISIBLE);
            dividerView.setVisibility(GONE);
            freeVipLayout.setVisibility(VISIBLE);
            freeVipText.setText(pageInfo.superVipTips);
        }

        // Built like the single-order balance line, but with a space before the unit.
        String remainInfo = pageInfo.remain + pageInfo.vouchers + " " + pageInfo.rUnit;
        remainText.setText(remainInfo);

        // Without any beans the confirm button keeps its inflated text and gets no handler, and
        // bindLotOrderBottom below also returns early.
        if (pageInfo.lotOrderBeans != null && pageInfo.lotOrderBeans.size() > 0) {
            final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = pageInfo.lotOrderBeans.get(0);
            final boolean isRecharge = TextUtils.equals("3", lotOrderBean.action);
            actionTips = lotOrderBean.actionTips;
            if (TextUtils.isEmpty(actionTips)) {
                if (isRecharge) {
                    actionTips = "余额不足，请充值";
                } else {
                    actionTips = "确定";
                }

            }
            // Logged here, once per bind, with the same recharge flag the button uses.
            reportLotOrderShow(pageInfo, isRecharge);
            confirmText.setText(actionTips);
            confirmText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayView2 presenter = getLotOrderPresenter();
                    if (presenter == null) {
                        return;
                    }
                    // A recharge action opens order detail; otherwise the pay result is shown with
                    // false.
                    if (isRecharge) {
                        presenter.showOrderDetail(lotOrderBean, "主动进入");
                    } else {
                        presenter.showPayResult(lotOrderBean, false);
                    }
                }
            });
        }

        // The VIP row passes the bookId argument (not lotOrderInfo's) to onPayFailed with code 1.
        freeVipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayView2 presenter = getLotOrderPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.onPayFailed(1, bookId);
            }
        });
        // Runs last so that bottom binding can rely on lotOrderInfo and the header views already
        // being set.
        bindLotOrderBottom(pageInfo);
    }

    /**
     * Height is the real screen height minus 120 dp, capped at 580 dp. Example at density 3 on a
     * 2000 px screen: 2000 - 360 = 1640, under the 1740 cap, so 1640 px. A result of zero or less
     * falls back to WRAP_CONTENT. getLayoutParams must be non-null, so the view must already be
     * attached to a parent.
     */
    public void setExpandedHeight() {
        remainBottomLine.setVisibility(VISIBLE);
        int maxHeight = DimensionUtils.dip2px(getContext(), 580);
        int deltaHeight = DeviceUtils.getScreenRealHeight(getContext()) - DimensionUtils.dip2px(getContext(), 320 - 200);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (deltaHeight <= 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = deltaHeight > maxHeight ? maxHeight : deltaHeight;
        }
        setLayoutParams(params);
    }

    /**
     * Fixed at 320 dp when the screen is taller than that. Example at density 3 on a 2000 px
     * screen: 960 px. Otherwise it uses WRAP_CONTENT. It also hides remainBottomLine.
     */
    public void setCollapsedHeight() {
        remainBottomLine.setVisibility(GONE);
        int minHeight = DimensionUtils.dip2px(getContext(), 320);
        int deltaHeight = DeviceUtils.getScreenRealHeight(getContext()) - minHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (deltaHeight <= 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = minHeight;
        }
        setLayoutParams(params);
    }


    /**
     * Pays through the quick-pay panel with orderInfo's book id. Success shows the order result
     * with false, unlike the lot flow's true; failure does nothing here.
     */
    public final void requestSingleOrderPay(final PaySingleOrderBeanInfo orderInfo) {

        Listener pay2Listener = new Listener() {
            @Override
            public void onSuccess(int payType, Map<String, String> result) {
                PaySingleView singleOrderPresenter = getSingleOrderPresenter();
                if (singleOrderPresenter == null) {
                    return;
                }
                singleOrderPresenter.showOrderResult(orderInfo, false);
            }

            @Override
            public void onFail(Map<String, String> result) {

            }
        };
        if (quickPayView != null) {
            quickPayView.pay(pay2Listener, orderInfo.bookId);
        }
    }

    /**
     * Called from the constructor. It sets vertical orientation and the rounded background,
     * inflates the layout into this view and caches every child view that the bind methods use.
     */
    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.shape_order_chapter_bg);
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_order_all_chapter, this, true);
        bookNameText = (TextView) findViewById(R.id.textView_bookName);
        priceText = (TextView) findViewById(R.id.textView_bookPrice);
        discountPriceText = (TextView) findViewById(R.id.textView_bookDiscountPrice);
        priceUnitText = (TextView) findViewById(R.id.textView_priceUnit);
        remainText = (TextView) findViewById(R.id.textView_remain);
        confirmText = (TextView) findViewById(R.id.textView_orderConfirm);
        closeImage = (ImageView) findViewById(R.id.imageView_close);
        bookImage = (ImageView) findViewById(R.id.imageView_book);
        freeVipLayout = (LinearLayout) findViewById(R.id.layout_freeVip);
        freeVipText = (TextView) findViewById(R.id.textView_freeVip);
        dividerView = findViewById(R.id.view_line);
        remainBottomLine = findViewById(R.id.v_remain_bottom_line);
        // The quick-pay panel comes from the layout, and its visibility is decided later by the
        // bottom-binding methods.
        quickPayView = (OrderQuickPayView) findViewById(R.id.quickPayView);
        vipFrame = (FrameLayout) findViewById(R.id.fra_vip);
    }
}
