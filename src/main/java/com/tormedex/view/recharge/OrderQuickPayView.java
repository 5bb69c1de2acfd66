/*
 * Shows a quick-pay panel that pairs an amount picker with a pay-way picker, keeps the two lists
 * in step with each other, and forwards every pick to registered listeners. The constructor calls
 * init(), which inflates the layout and finds the child views, web view and loading dialog. bind()
 * must run before pay(), refreshPayWayList() or refreshMoneyList(), because it sets payInfo and
 * creates the OrderHelper and PayHelper that those methods use. pay() reads both current picks and
 * sends a recharge amount to OrderHelper, or sends a VIP plan through PayHelper. An auto-renew VIP
 * payment sets pendingAutoPay, and the result is checked once when the window next becomes
 * visible; the remaining methods log analytics clicks and order stats.
 */
package com.tormedex.view.recharge;

import app.presenter.OrderHelper;
import app.presenter.PayHelper;

import app.recharge.RechargeInfo;

import executor.ThreadPool;

import app.common.StatLogger;
import app.common.AppSdkFacade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.pay.Listener;
import com.tormedex.view.ObservableWebView;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.common.WebViewHelper;
import app.common.BookDao;

import app.core.AppContextHolder;

import app.contract.RechargeView;
import app.contract.VipOpenView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快捷支付容器：
 * <ul>
 *   <li>{@link OrderQuickPayMoneyView}：充值金额选择。</li>
 *   <li>{@link OrderQuickPayWayView}：支付方式选择。</li>
 *   <li>{@link OrderHelper} / {@link PayHelper}：订单与支付。</li>
 * </ul>
 *
 */
public class OrderQuickPayView extends FrameLayout {

    /**
     * 托管的 Activity。
     */
    public IssActivity hostActivity;
    /**
     * 金额选择子视图（充值档位）。
     */
    public OrderQuickPayMoneyView moneyView;
    /**
     * 支付方式选择子视图。
     */
    public OrderQuickPayWayView payWayView;
    /**
     * 订单
     */
    public OrderHelper orderHelper;
    /**
     * 支付
     */
    public PayHelper payHelper;
    /**
     * 金额相关接口监听
     **/
    public ArrayList<OrderQuickPayMoneyView.OnItemSelectedListener> listeners = new ArrayList<>();
    /**
     * 发起 VIP 支付时传入的 bid
     */
    public String bid;
    /**
     * 支付模块的数据信息.
     */
    public RechargeInfo payInfo;
    /**
     * 统计来源
     */
    public String source = "1";
    /**
     * 支付结果监听
     **/
    public Listener listener;
    /**
     * WebView，用于加载支付流程返回的网页地址。
     */
    public ObservableWebView webView;
    /**
     * “更多充值”入口文本。
     */
    public TextView moreText;
    /**
     * 金额与支付方式选择变化时统一转发给外部监听器。
     */
    public OrderQuickPayMoneyView.OnItemSelectedListener moneySelectListener = new OrderQuickPayMoneyView.OnItemSelectedListener() {
        // bind() registers this one listener on both child views, so any selection event with a
        // non-null item rebuilds the pay-way list for the current amount, whichever view raised
        // it.
        @SuppressWarnings("rawtypes")
        @Override
        public void onItemSelected(Object object, int type) {

            if (null != object) {
                refreshPayWayList();
            }
            // Outside listeners run after the refresh, so they see lists that already match the
            // new pick; null entries that addListener let in are skipped here.
            if (listeners != null) {
                for (OrderQuickPayMoneyView.OnItemSelectedListener listener : listeners) {
                    if (listener != null) {
                        listener.onItemSelected(object, type);
                    }
                }
            }
        }


        // A confirm event rebuilds the amount list for the selected pay way; the refresh ignores
        // the object passed in.
        @SuppressWarnings("rawtypes")
        @Override
        public void onItemConfirmed(Object object, int type) {
            refreshMoneyList();
            if (listeners != null) {
                for (OrderQuickPayMoneyView.OnItemSelectedListener listener : listeners) {
                    if (listener != null) {
                        listener.onItemConfirmed(object, type);
                    }
                }
            }
        }


    };
    /**
     * dialog 对象
     */
    public DialogLoading loadingDialog;

    /**
     * @param context context
     */
    public OrderQuickPayView(Context context) {
        this(context, null);
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public OrderQuickPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because init runs in the constructor, the child views already exist when bind(),
        // setOnMoreMoneyClickListener() or the loading helpers are called.
        init();
    }

    /**
     * 订单回调(充值方式，优惠套餐等行为视图）
     */

    public RechargeView rechargeCallback = new RechargeView() {
        @Override
        public void setInfoViewStatus(int status) {

        }

        @Override
        public void setRequestDataSuccess() {

        }

        // Only this method and getContext give OrderHelper live values. The other methods of this
        // callback change nothing and return null, false or 0, so OrderHelper gets no selection,
        // coupon or pay-way data back from this view.
        @Override
        public IssActivity getHostActivity() {
            return hostActivity;
        }

        @Override
        public void removeMoneyBean(RechargeMoneyBean bean) {

        }

        @Override
        public void setRechargeList(RechargeListBeanInfo dataByJson) {


        }

        @Override
        public RechargeMoneyBean checkCustomMoneyExit(int mark) {
            return null;
        }

        @Override
        public RechargeMoneyBean getSelectMoneyBean() {
            return null;
        }

        @Override
        public void setNetErrorShow() {
        }

        @Override
        public void setPackOrderInfoView(String priceCur, String strike, String youhui, String packageName) {
        }

        @Override
        public void addFreeBookToShelf() {

        }

        @Override
        public void referenceSelectMoneyView(RechargeMoneyBean itemPayBean) {
        }

        @Override
        public void lotteryFailed() {
        }

        @Override
        public void finishActivityNoAnim() {
        }

        @Override
        public void setLotOrderViewInfos(String[] strings) {
        }

        @Override
        public void referenceCouponView(RechargeMoneyBean packBeanPosition) {
        }

        @Override
        public String getLogCouponStatus() {
            return null;
        }

        @Override
        public void saveAutoOrderSetting() {

        }

        @Override
        public void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean) {

        }

        @Override
        public boolean showMoneyCouponTip() {
            return false;
        }

        @Override
        public Context getContext() {
            return OrderQuickPayView.this.getContext();
        }

        @Override
        public boolean showCouponTip() {
            return false;
        }

        @Override
        public void intentToTwoLevelPage(RechargeListBean itemPayBean) {

        }

        @Override
        public String getSelectedPayWayId() {
            return null;
        }

        @Override
        public void closedCurrentPage() {

        }

        @Override
        public int getRechargeLotteryType() {
            return 0;
        }

        @Override
        public String getSelectCouponId() {
            return null;
        }

        @Override
        public void setLotteryOrderInfo(HashMap<String, String> stringHashMap) {

        }

        @Override
        public void setLotteryTitle(String title) {

        }

        @Override
        public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean checkContain) {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void showDialogByType(int type, CharSequence text) {

        }

        @Override
        public void referenceSelectPaywayView(RechargeListBean itemPayBean) {


        }

        @Override
        public void referenceSelectVip(RechargeMoneyBean packBeanPosition) {

        }

        @Override
        public void buttonRecharge(RechargeMoneyBean packBeanPosition) {
        }

        @Override
        public void referencePay() {
        }

        @Override
        public void showDialogByType(int type) {
        }

        @Override
        public void dissMissDialog() {

        }

        @Override
        public void showDialog(CharSequence st) {

        }

        @Override
        public void showDialog() {

        }

        @Override
        public void showMessage(String str) {
        }

        @Override
        public void showMessage(int str) {

        }

        @Override
        public String getTagName() {
            return null;
        }
    };
    /**
     * Callback handed to PayHelper in bind(). It sends dialogs and messages to the hosting
     * activity, sends loading show and hide to this view's own dialog, and loads result URLs into
     * the embedded web view.
     */
    public VipOpenView payCallback = new VipOpenView() {
        @Override
        public void showDataError(String str) {

        }

        @Override
        public void setVipOpenData(VipOpenListBeanInfo dataByJson) {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void setSuperMoney(SuperMoneyBean superMoneyBean) {

        }

        @Override
        public void setSelection(int position) {

        }

        @Override
        public SuperMoneyBean getSuperMoney() {
            return null;
        }

        @Override
        public void showLoadProgress() {
        }

        @Override
        public void dissLoadProgress() {
        }

        @Override
        public void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {

        }

        @Override
        public void showPayWay(SuperPayWayBean superPayWayBean) {

        }

        // Unlike the outer getHostActivity(), which returns the hostActivity field, this one casts
        // the view's context. The dialog and message methods below all go through this result.
        @Override
        public Activity getHostActivity() {
            return (Activity) getContext();
        }

        @Override
        public void showPayResult(String url) {
            // Nothing is loaded if initViews found no web view. The SensorsData call passes the
            // same URL to the analytics SDK after the real load.
            if (webView != null) {
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }

        @Override
        public void showDialogByType(int type, CharSequence st) {
            Activity activity = getHostActivity();
            // The call is passed on only when the context activity is an IssActivity; otherwise
            // the dialog request is dropped without any error.
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).showDialogByType(type, st);
            }
        }

        @Override
        public void showDialogByType(int type) {
            Activity activity = getHostActivity();
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).showDialogByType(type);
            }
        }

        @Override
        public void showDialog(CharSequence st) {
            Activity activity = getHostActivity();
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).showDialog(st);
            }
        }

        @Override
        public void showDialog() {
            Activity activity = getHostActivity();
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).showDialog();
            }
        }

        @Override
        public void showMessage(String str) {
            Activity activity = getHostActivity();
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).showMessage(str);
            }

        }

        @Override
        public String getTagName() {
            // Fixed tag that identifies this component to PayHelper.
            return "QuickPayView";
        }

        @Override
        public void showMessage(int str) {
            Activity activity = getHostActivity();
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).showMessage(str);
            }
        }

        @Override
        public void dissMissDialog() {
            Activity activity = getHostActivity();
            if (activity instanceof IssActivity && activity != null) {
                ((IssActivity) activity).dissMissDialog();
            }

        }

        @Override
        public void showLoaddingDialog() {
            // PayHelper's loading requests use this view's non-cancelable DialogLoading, not the
            // activity's dialog.
            OrderQuickPayView.this.showLoading();
        }

        @Override
        public void hideLoaddingDialog() {
            OrderQuickPayView.this.hideLoading();
        }

        @Override
        public Context getContext() {
            return OrderQuickPayView.this.getContext();
        }


    };
    /**
     * 自动续费支付待恢复标记
     */
    public boolean pendingAutoPay = false;

    /**
     * 窗口重新可见时，恢复未完成的自动续费支付流程。
     */
    public void resumePendingPay() {
        // Runs at most once per pending payment, because the flag is cleared right after the check
        // and later visibility changes then do nothing. The pending order comes from the current
        // payHelper, so the check is lost if bind() has replaced that helper in between.
        if (pendingAutoPay && payHelper != null) {
            payHelper.checkAutoPayResult(false, payHelper.getPendingOrder(), loadingDialog);
            pendingAutoPay = false;
        }
    }

    /**
     * 隐藏 loading 对话框。
     */
    public void hideLoading() {
        // The dialog is dismissed only while it is showing and the activity is still alive. This
        // reads getHostActivity(), so setHostActivity must have been called first.
        if (loadingDialog != null && loadingDialog.isShowing()
                && !getHostActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 上报「快捷支付组件展示」埋点。
     */
    public void trackQuickPayShow() {
        AppSdkFacade.getInstance().logClick("quick_pay",
                "quick_pay_show", source, null, null);
    }

    /**
     * 上报充值埋点，并在后台上报批量订购信息。
     *
     * @param moneyEnough 余额是否充足
     * @param fromAction  是否为动作触发
     * @param packOrder   批量订购页信息（可空）
     * @param lotOrder    批量订购档位（可空）
     */
    public void onLotOrderRecharge(boolean moneyEnough, boolean fromAction, final PayLotOrderPageBeanInfo packOrder, final PayLotOrderPageBeanInfo.LotOrderBean lotOrder) {
        // The flags are logged as 1 or 0. For example, moneyEnough true and fromAction false log
        // {money_enough=1, action=0}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("money_enough", moneyEnough ? 1 : 0);
        map.put("action", fromAction ? 1 : 0);
        AppSdkFacade.getInstance().logClick("quick_pay", "quick_pay_recharge", source, map, null);
        // The click is logged at once on the calling thread. The database lookups and the stat run
        // later on the ThreadPool, and only when both order objects are non-null.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (packOrder != null && lotOrder != null) {
                    BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), packOrder.bookId);
                    // The chapter id defaults to the book's current chapter. It is replaced by the
                    // catalog entry at packOrder.startChapter when that entry exists.
                    String catelogId = bookInfo.currentCatelogId;
                    CatelogInfo catelogInfo = BookDao.getCatalog(AppContextHolder.getContext(), bookInfo.bookid, packOrder.startChapter);
                    if (catelogInfo != null) {
                        catelogId = catelogInfo.catelogid;
                    }
                    StatLogger.logLotOrder(bookInfo.bookid, catelogId,
                            packOrder.vouchers + "", packOrder.remain + "", lotOrder.discountPrice, lotOrder.actionTips);
                }
            }
        });
    }

    /**
     * 从当前选中档位与支付方式发起支付（含 VIP / 充值分支）。
     *
     * @param listener 结果监听（可空）
     * @param bid      bid（VIP 支付时使用）
     */
    public void pay(Listener listener, String bid) {
        // Kept in a field because payRecharge and payVip read this.listener, not a parameter.
        this.listener = listener;
        Object object = moneyView.getSelectedMoney();
        RechargeListBean selectedPayMode = payWayView.getSelectedPayWay();
        // With either pick missing, the method returns without paying and without calling the
        // listener. A picked item that is neither a VIP plan nor a RechargeMoneyBean is also
        // ignored.
        if (null != object && null != selectedPayMode
                && selectedPayMode != null && object != null) {
            if (object instanceof VipOpenListBeanInfo.VipOpenListBean) {
                VipOpenListBeanInfo.VipOpenListBean vipOpenListBean = (VipOpenListBeanInfo.VipOpenListBean) object;
                payVip(vipOpenListBean, selectedPayMode, bid);
            } else if (object instanceof RechargeMoneyBean) {
                RechargeMoneyBean rechargeMoneyBean = (RechargeMoneyBean) object;
                payRecharge(rechargeMoneyBean, selectedPayMode);
            }
        }
    }

    /**
     * 绑定支付数据与统计 {@code source}。
     *
     * @param payInfo 支付数据
     * @param source  埋点来源标识
     */
    public void bind(RechargeInfo payInfo, String source) {
        // A null payInfo leaves all earlier state as it was, including source, because the return
        // comes before any field is assigned.
        if (payInfo == null) {
            return;
        }
        this.source = source;
        this.payInfo = payInfo;
        // Both child views share moneySelectListener, which is what keeps the amount and pay-way
        // lists in step.
        moneyView.loadData(payInfo.getMoneyList(), this.source);
        moneyView.setOnItemSelectedListener(moneySelectListener);
        payWayView.setData(payInfo.getPayWayList());
        payWayView.setOnItemSelectedListener(moneySelectListener);
        // Each bind() builds a new OrderHelper wired to rechargeCallback and replaces any earlier
        // one.
        orderHelper = new OrderHelper(rechargeCallback);
        // Source "1", which is also the field's default, sets recharge type 4 on the helper; any
        // other source keeps the helper's own type.
        if ("1".equals(this.source)) {
            orderHelper.setRechargeType(4);
        }
        // The three requests are issued in this order, and their results come back through
        // rechargeCallback.
        orderHelper.requestCouponInfo();
        orderHelper.requestAutoOrderStatus();
        orderHelper.requestRechargeList();
        // pay(), payVip and resumePendingPay all need this helper, so they only work after bind().
        payHelper = new PayHelper(payCallback);
        trackQuickPayShow();
    }

    /**
     * 上报单章订购页的充值埋点。
     *
     * @param moneyEnough 余额是否充足
     * @param fromAction  是否为动作触发
     * @param orderTask   当前订单信息
     */
    public void onSingleOrderRecharge(boolean moneyEnough, boolean fromAction, PaySingleOrderBeanInfo orderTask) {
        // Logs the same click as onLotOrderRecharge, but the order stat here is logged at once on
        // the calling thread.
        HashMap<String, Object> map = new HashMap<>();
        map.put("money_enough", moneyEnough ? 1 : 0);
        map.put("action", fromAction ? 1 : 0);
        AppSdkFacade.getInstance().logClick("quick_pay", "quick_pay_recharge", source, map, null);
        if (orderTask != null && orderTask.orderPage != null) {
            // The logged price is vipDiscount when it is non-empty and price otherwise. For
            // example, vipDiscount "" with price "30" logs "30".
            StatLogger.logSingleOrder(orderTask.bookId,
                    orderTask.orderPage.chapterId, orderTask.orderPage.vouchers + "", orderTask.orderPage.remain + "", TextUtils.isEmpty(orderTask.orderPage.vipDiscount) ? orderTask.orderPage.price : orderTask.orderPage.vipDiscount, orderTask.orderPage.actionTips,"order");
        }
    }

    /**
     * 填充根布局。
     */
    public final void inflateLayout() {
        // Attaching to this FrameLayout makes the layout's views children of this view, which lets
        // initViews find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_quick_pay, this, true);
    }

    /**
     * 上报单章订购信息。
     *
     * @param orderTask 服务端订单页模型
     */
    public void submitSingleOrder(PaySingleOrderBeanInfo orderTask) {
        // Logs the same single-chapter stat as onSingleOrderRecharge, without the click event.
        if (orderTask != null && orderTask.orderPage != null) {
            StatLogger.logSingleOrder(orderTask.bookId,
                    orderTask.orderPage.chapterId, orderTask.orderPage.vouchers + "", orderTask.orderPage.remain + "", TextUtils.isEmpty(orderTask.orderPage.vipDiscount) ? orderTask.orderPage.price : orderTask.orderPage.vipDiscount, orderTask.orderPage.actionTips,"order");
        }

    }

    /**
     * 根据当前选中档位，刷新支付方式列表UI。
     */
    public final void refreshPayWayList() {
        // Uses payInfo from bind(), with the amount picked at this moment as the filter.
        payWayView.setData(payInfo.getPayWaysByMoney(moneyView.getSelectedMoney()));
    }

    /**
     * 通过选中的金额档与支付方式发起充值。
     *
     * @param priceBean    选中的金额档
     * @param rechargeItem 选中的渠道/支付方式节点
     */
    public final void payRecharge(RechargeMoneyBean priceBean, RechargeListBean rechargeItem) {
        if (orderHelper != null) {
            // Passes the amount and the listener saved by pay() to OrderHelper. Before bind() this
            // does nothing.
            orderHelper.recharge(priceBean, listener);
        }
    }

    /**
     * 支付方式变更后，刷新金额档列表。
     */
    public final void refreshMoneyList() {
        // The amount list is rebuilt from payInfo, filtered by the pay way picked at this moment;
        // payInfo must already be set by bind().
        moneyView.setData(payInfo.getMoneyListByPayWay(payWayView.getSelectedPayWay()));
    }

    /**
     * 上报「订购支付」埋点。
     */
    public void trackOrderPay() {
        AppSdkFacade.getInstance().logClick("quick_pay", "order_pay", source, null, null);
    }

    /**
     * @return 发起支付时传入的 bid
     */
    public String getBid() {
        return bid;
    }

    /**
     * @return 当前宿主 Activity，未设置时为 null
     */
    public IssActivity getHostActivity() {
        return hostActivity;
    }

    /**
     * 当前选中档位的展示价格文本，用于日志/外部统计。
     *
     * @return 展示用金额字符串
     */
    public String getSelectedMoneyValue() {
        // Returns price_cur for a VIP plan and payMoney as text for a recharge amount. For
        // example, payMoney 30 gives "30". With no view, no pick or another item type it returns
        // "".
        if (moneyView != null) {
            Object selectedMoney = moneyView.getSelectedMoney();
            if (selectedMoney != null) {
                if (selectedMoney instanceof VipOpenListBeanInfo.VipOpenListBean) {
                    VipOpenListBeanInfo.VipOpenListBean vipOpenListBean = (VipOpenListBeanInfo.VipOpenListBean) selectedMoney;
                    return vipOpenListBean.price_cur;
                } else if (selectedMoney instanceof RechargeMoneyBean) {
                    RechargeMoneyBean rechargeMoneyBean = (RechargeMoneyBean) selectedMoney;
                    return rechargeMoneyBean.payMoney + "";
                }
            }
        }
        return "";
    }

    /**
     * 上报「跳转完整充值页」埋点。
     */
    public void trackMoreRecharge() {
        AppSdkFacade.getInstance().logClick("quick_pay", "more_recharge", source, null, null);
    }

    /**
     * 在 inflate 后解析内部子 View 引用，并创建 loading 对话框。
     */
    public final void initViews() {
        // The web view is set up through WebViewHelper before any result URL is loaded into it by
        // showPayResult.
        webView = (ObservableWebView) findViewById(R.id.webview_wxzdkf);
        WebViewHelper.getInstance().setupWebView(getContext(), webView);
        moreText = findViewById(R.id.tv_more);
        moneyView = findViewById(R.id.payMoneyView);
        payWayView = findViewById(R.id.payWayView);
        // The dialog cannot be closed by back or by an outside touch, so only hideLoading()
        // removes it.
        loadingDialog = new DialogLoading(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText(getContext().getString(R.string.dialog_isLoading));
    }

    /**
     * 在后台上报批量订购信息。
     *
     * @param packOrder 批量订购页信息，可空
     * @param lotOrder  批量订购档位
     */
    public void submitLotOrder(final PayLotOrderPageBeanInfo packOrder, final PayLotOrderPageBeanInfo.LotOrderBean lotOrder) {
        // Runs the same background lookup and stat as onLotOrderRecharge, but without logging the
        // recharge click.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (packOrder != null && lotOrder != null) {
                    BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), packOrder.bookId);
                    String catelogId = bookInfo.currentCatelogId;
                    CatelogInfo catelogInfo = BookDao.getCatalog(AppContextHolder.getContext(), bookInfo.bookid, packOrder.startChapter);
                    if (catelogInfo != null) {
                        catelogId = catelogInfo.catelogid;
                    }
                    StatLogger.logLotOrder(bookInfo.bookid, catelogId,
                            packOrder.vouchers + "", packOrder.remain + "", lotOrder.discountPrice, lotOrder.actionTips);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The OrderHelper is destroyed when the view leaves the window; this method leaves
        // payHelper as it is.
        if (orderHelper != null) {
            orderHelper.destroy();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A pending auto-renew check runs when the window becomes visible again, for example when
        // the host activity comes back to the foreground.
        if (visibility == View.VISIBLE && pendingAutoPay) {
            resumePendingPay();
        }
    }

    /**
     * 追加一个金额/支付方式选择的外部回调。
     *
     * @param listener 扩展监听
     */
    public void addListener(OrderQuickPayMoneyView.OnItemSelectedListener listener) {
        if (listeners == null) {
            return;
        }
        // Removing first prevents duplicates and moves a listener that is added again to the end.
        // For example, adding A, B and then A again gives [B, A].
        listeners.remove(listener);
        listeners.add(listener);
    }

    /**
     * 显示 loading 对话框（幂等与 Activity 存活检查）。
     */
    public void showLoading() {
        // The dialog is shown only if it is not already showing and the host activity is not
        // finishing, so repeated calls show it once.
        if (loadingDialog != null && !loadingDialog.isShowing()
                && !getHostActivity().isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 视图初始化：填充/查找 View。
     */
    public final void init() {
        // The order matters: initViews looks up views that inflateLayout must have added first.
        inflateLayout();
        initViews();
        onInitFinished();
    }

    /**
     * 在 {@link #init()} 完成后可扩展的回调（当前为空）。
     */
    public final void onInitFinished() {
    }


    /**
     * 绑定承载本组件的 IssActivity。
     *
     * @param activity 托管 Activity
     */
    public void setHostActivity(IssActivity activity) {
        // showLoading and hideLoading call isFinishing on this activity, so it has to be set
        // before PayHelper asks for the loading dialog.
        this.hostActivity = activity;
    }

    /**
     * 设置「更多充值」点击监听。
     *
     * @param listener 事件监听
     */
    public void setOnMoreMoneyClickListener(OnClickListener listener) {
        // moreText comes from initViews, so this works at any point after construction.
        moreText.setOnClickListener(listener);
    }


    /**
     * VIP 支付，按 {@code isAutoKf} 区分自动续费与单次开通。
     *
     * @param vipOpenModel 选中的 VIP 数据点
     * @param rechargeItem 选中的渠道
     * @param bid          bid
     */
    public final void payVip(VipOpenListBeanInfo.VipOpenListBean vipOpenModel, RechargeListBean rechargeItem, String bid) {
        this.bid = bid;
        // There are three paths. An auto-renew plan with wechat_sign_type 1 goes to paySuperMoney
        // with the SDK id and the auto-renew flag set. Any other auto-renew plan goes to
        // payAutoRenewVip and is marked pending. A one-time plan goes to paySuperMoney with the
        // flag cleared and the id left unchanged.
        if (vipOpenModel.isAutoKf()) {
            if (vipOpenModel.wechat_sign_type == 1) {

                if (payWayView != null) {
                    RechargeListBean payMode = payWayView.getSelectedPayWay();
                    // The SuperMoneyBean is taken from payInfo for the chosen pay way. If it is
                    // missing or its type is empty, nothing is paid and the listener is not
                    // called.
                    SuperMoneyBean superMoney = payInfo.getSuperMoney(payMode);
                    if (superMoney != null && !TextUtils.isEmpty(superMoney.getType())) {
                        superMoney.vip_price_id = vipOpenModel.extend;
                        // The plan price is written to both vipPayNum and price.
                        superMoney.vipPayNum = vipOpenModel.price;
                        superMoney.deadline = vipOpenModel.deadline;
                        superMoney.price = vipOpenModel.price;
                        superMoney.plan_id = vipOpenModel.planId;
                        superMoney.id = vipOpenModel.wechat_sdk_id;
                        superMoney.vipType = "1";
                        superMoney.setVipZdkf(true);
                        payHelper.paySuperMoney(superMoney, listener, bid);

                    }
                }
            } else {
                // 窗口再次可见时恢复该支付流程
                pendingAutoPay = true;
                // The flag is cleared only by resumePendingPay, so the result check runs once, at
                // the next VISIBLE window change.
                payHelper.payAutoRenewVip(vipOpenModel, bid, listener);

            }
        } else {
            if (payWayView != null) {
                RechargeListBean payMode = payWayView.getSelectedPayWay();
                // One-time purchase: the same fields are copied as in the auto-renew path, except
                // the id, which keeps the value payInfo gave it.
                SuperMoneyBean superMoney = payInfo.getSuperMoney(payMode);
                if (superMoney != null && !TextUtils.isEmpty(superMoney.getType())) {
                    superMoney.vip_price_id = vipOpenModel.extend;
                    superMoney.vipPayNum = vipOpenModel.price;
                    superMoney.deadline = vipOpenModel.deadline;
                    superMoney.price = vipOpenModel.price;
                    superMoney.plan_id = vipOpenModel.planId;
                    superMoney.vipType = "1";
                    superMoney.setVipZdkf(false);
                    payHelper.paySuperMoney(superMoney, listener, bid);


                }
            }
        }
    }

}
