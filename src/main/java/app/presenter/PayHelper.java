package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.iss.app.IssActivity;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeListActivity;

import java.util.HashMap;
import java.util.Map;

import app.api.BookApiService;
import app.common.PrefsManager;
import app.contract.VipOpenView;
import app.paycenter.RechargeDispatcher;
import app.payerror.RechargeErrorParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's way into paying: opens the recharge page for a caller (startRecharge), pays a VIP
 * plan of the quick-pay panel (paySuperMoney, payAutoRenewVip) and pays an earlier unpaid order
 * again (pay). Every purchase goes through the pay SDK's RechargeDispatcher.
 */
public class PayHelper {
    /** What pay() reports. */
    public interface PayCallback {
        void onSuccess();

        void onFail(Map map);
    }

    public VipOpenView view;
    /** The auto-renew order waiting to be checked when its page shows again. */
    public String pendingOrder = "";

    public PayHelper() {
    }

    public PayHelper(VipOpenView view) {
        this.view = view;
    }

    /**
     * Opens the recharge page. listener hears the recharges made there; target and from name the
     * caller for the statistics; params hold the book the recharge is for; lotOrder or
     * chapterOrder is the order the recharge is meant to pay (shown on the page).
     */
    public static void startRecharge(Context context, Listener listener, String target, String from, int action,
                                     HashMap<String, String> params, String pageKey, PayLotOrderPageBeanInfo.LotOrderBean lotOrder,
                                     PaySingleOrderBeanInfo.OrderPageBean chapterOrder, String extend) {
        RechargeListActivity.caller = new RechargeObserver(context, listener, RechargeAction.values()[action]);
        Intent intent = new Intent(context, RechargeListActivity.class);
        intent.putExtra("params", params == null ? new HashMap<String, String>() : params);
        intent.putExtra("target", target);
        intent.putExtra("from", from);
        intent.putExtra("pageKey", pageKey);
        intent.putExtra("extend", extend);
        intent.putExtra("lotOrder", lotOrder);
        intent.putExtra("chapterOrder", chapterOrder);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    /** The pay SDK's base params of a purchase: the user, the book and chapter, then extra. */
    public static HashMap<String, String> buildParams(Context context, String bookId, String chapterId, Map<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(context).getUserId());
        params.put("bookId", bookId == null ? "" : bookId);
        params.put("chapterId", chapterId == null ? "" : chapterId);
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /** Pays the earlier order orderNum (of price and type) again. */
    public void pay(Activity activity, String from, String price, String type, String orderNum, final PayCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("price", price);
        params.put("type", type);
        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(activity).getUserId());
        RechargeDispatcher.getInstance().dispatch(activity, params, RechargeAction.RECHARGE.ordinal(),
                new RechargeObserver(activity, new Listener() {
                    @Override
                    public void onSuccess(int status, Map<String, String> map) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(Map<String, String> map) {
                        callback.onFail(map);
                    }
                }, RechargeAction.RECHARGE));
    }

    /** Pays a VIP plan once: bean names the plan (plan_id, price) and the pay way (type); bid is the book. */
    public void paySuperMoney(SuperMoneyBean bean, Listener listener, String bid) {
        payVip(bean.plan_id, bean.type, bid, listener, false);
    }

    /** Signs up for an auto-renewed plan; its order is checked again when the page shows (checkAutoPayResult). */
    public void payAutoRenewVip(VipOpenListBeanInfo.VipOpenListBean plan, String bid, Listener listener) {
        payVip(plan.planId, "", bid, listener, true);
    }

    public String getPendingOrder() {
        return pendingOrder;
    }

    /** Asks the server whether the auto-renew order was paid; a paid one opens VIP, else showToast says why. */
    public void checkAutoPayResult(final boolean showToast, final String orderNum, final DialogLoading dialog) {
        if (TextUtils.isEmpty(orderNum) || view == null) {
            return;
        }
        Observable.fromCallable(() -> BookApiService.getInstance(view.getContext()).checkVipOpen(orderNum, "1"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (bean.isOpenSuccess()) {
                        pendingOrder = "";
                        view.showMessage("会员开通成功");
                        view.finishActivity();
                    } else if (showToast) {
                        view.showMessage(TextUtils.isEmpty(bean.msg) ? "会员未开通" : bean.msg);
                    }
                }, e -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
    }

    private void payVip(String planId, String payWay, String bid, final Listener listener, final boolean autoRenew) {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.GOODS_ID, planId);
        params.put(RechargeMsgResult.RECHARGE_WAY, payWay);
        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(view.getContext()).getUserId());
        params.put("bookId", bid == null ? "" : bid);
        view.showLoaddingDialog();
        RechargeDispatcher.getInstance().dispatch(view.getContext(), params, RechargeAction.RECHARGE.ordinal(),
                new RechargeObserver(view.getContext(), new Listener() {
                    @Override
                    public void onSuccess(int status, Map<String, String> map) {
                        view.hideLoaddingDialog();
                        if (listener != null) {
                            listener.onSuccess(status, map);
                        }
                    }

                    @Override
                    public void onFail(Map<String, String> map) {
                        view.hideLoaddingDialog();
                        if (autoRenew) {
                            pendingOrder = map.get("recharge_order_num");
                        }
                        view.showMessage(RechargeErrorParser.getErrorMessage(map));
                        if (listener != null) {
                            listener.onFail(map);
                        }
                    }
                }, RechargeAction.RECHARGE));
    }
}
