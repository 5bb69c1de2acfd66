/*
 * Drives the single chapter order screen from the intent's "params" map. init closes the page when
 * bookId is missing; otherwise refreshOrder sends a PAY_CHECK request and parses the reply into
 * orderInfo and rechargeInfo for the view. Buying goes through showOrderResult, which sends a PAY
 * request built from the order page. showOrderDetail recharges first and then buys the same way.
 * The paying flag blocks a second purchase until the first one succeeds, fails or the screen is
 * destroyed.
 */
package app.presenter;

import android.text.TextUtils;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;
import com.tormedex.functions.rights.ui.TorraFenActivity;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.order.LotOrderPageActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.contract.PaySingleOrderView;
import app.paycenter.RechargeDispatcher;
import app.payerror.RechargeErrorParser;
import app.recharge.RechargeInfo;

/**
 * Presenter of the single chapter order screen: asks the pay SDK for the chapter's order page
 * (intent "params": bookId, chapterId ...), buys the chapter from the balance, or opens the
 * recharge page first when the balance is short, and closes with whether it was bought.
 */
public class SingleOrderPresenter implements PaySingleView {
    public final PaySingleOrderView view;
    /**
     * Intent map used as the base of every request; callers copy it before changing anything.
     */
    public HashMap<String, String> params;
    /**
     * Null when the last PAY_CHECK reply could not be parsed.
     */
    public PaySingleOrderBeanInfo orderInfo;
    public RechargeInfo rechargeInfo;
    public boolean paying;

    public SingleOrderPresenter(PaySingleOrderView view) {
        this.view = view;
    }

    @Override
    public void init() {
        params = (HashMap<String, String>) view.getHostActivity().getIntent().getSerializableExtra("params");
        // Without a bookId no request is sent and the screen closes with false.
        if (params == null || TextUtils.isEmpty(params.get("bookId"))) {
            closePage();
            return;
        }
        refreshOrder();
    }

    /** Loads the order page again (the first time, and after a recharge or an opened VIP). */
    @Override
    public void refreshOrder() {
        showLoadingView();
        // Works on a copy, so removing "lot" leaves the stored params intact for the buy and the
        // batch page.
        HashMap<String, String> request = new HashMap<>(params);
        request.remove("lot");
        RechargeDispatcher.getInstance().dispatch(view.getContext(), request, RechargeAction.PAY_CHECK.ordinal(),
                new RechargeObserver(view.getContext(), new Listener() {
                    @Override
                    public void onSuccess(int status, Map<String, String> map) {
                        dismissProgress();
                        // Any failure, such as a missing key, bad JSON or a missing "pri", sets
                        // orderInfo to null. rechargeInfo then keeps its earlier value whenever
                        // the failure comes before its assignment.
                        try {
                            JSONObject json = new JSONObject(map.get("recharge_list_json"));
                            orderInfo = new PaySingleOrderBeanInfo().parseJSON(json);
                            rechargeInfo = RechargeInfo.parse(json.getJSONObject("pri").optJSONObject("recharge_info"));
                        } catch (Exception e) {
                            orderInfo = null;
                        }
                        // The second argument is true only when both orderInfo and its orderPage
                        // exist.
                        view.setViewOrderInfo(orderInfo, orderInfo != null && orderInfo.orderPage != null);
                    }

                    @Override
                    public void onFail(Map<String, String> map) {
                        dismissProgress();
                        // Code 0 never opens the rights centre; it only shows the message when it
                        // is non-empty.
                        showErrorMessage(0, RechargeErrorParser.getErrorMessage(map));
                        view.showDataError();
                    }
                }, RechargeAction.PAY_CHECK));
    }

    @Override
    public boolean isPayInProgress() {
        return paying;
    }

    @Override
    public void showLoadingDialog() {
        // Dialog type 2 marks paying, while showLoadingView uses type 1 for loading the order.
        view.showDialogByType(2);
    }

    @Override
    public void onPayStart() {
        paying = true;
        showLoadingDialog();
    }

    @Override
    public void onPaySuccess() {
        paying = false;
        dismissProgress();
        view.showMessage("购买成功");
        // true tells the caller the chapter was bought; closePage reports false.
        view.finishWithParam(true);
    }

    /** code 1: the user closed the page (msg says how); others show msg. */
    @Override
    public void showPayChannelResult(int code, String msg, boolean needCheckOrder, boolean needRecharge, boolean isAutoUseVoucher) {
        if (code == 1) {
            closePage();
        } else {
            showErrorMessage(code, msg);
        }
    }

    /** Opens the recharge page; a recharge made there buys the chapter at once. */
    @Override
    public void showOrderDetail(final PaySingleOrderBeanInfo info, String payType, boolean needCheckOrder) {
        // onFail does nothing, so a failed or cancelled recharge leaves the screen as it is.
        PayHelper.startRecharge(view.getHostActivity(), new Listener() {
            @Override
            public void onSuccess(int status, Map<String, String> map) {
                // A successful recharge goes straight to the purchase; the false flag is not read
                // by showOrderResult.
                showOrderResult(info, false);
            }

            @Override
            public void onFail(Map<String, String> map) {
            }
        }, view.getHostActivity().getClass().getSimpleName(), payType, RechargeAction.RECHARGE.ordinal(), params, null,
                null, info.orderPage, "");
    }

    @Override
    public void showGetChannelError(int errorType, String messageId) {
        showErrorMessage(errorType, messageId);
    }

    /** code 1 (the VIP line, msg the book) opens the rights centre; others show msg. */
    @Override
    public void showErrorMessage(int code, String msg) {
        if (code == 1) {
            TorraFenActivity.launch(view.getHostActivity(), "vip");
        } else if (!TextUtils.isEmpty(msg)) {
            view.showMessage(msg);
        }
    }

    /** Buys the order's chapter from the balance. */
    @Override
    public void showOrderResult(PaySingleOrderBeanInfo info, boolean isShowBookShelf) {
        // A call made while a payment is running, or without an order page, does nothing.
        if (paying || info == null || info.orderPage == null) {
            return;
        }
        onPayStart();
        HashMap<String, String> request = new HashMap<>(params);
        // The order's bookId, chapterId and price override the same keys in the copied params.
        request.put("bookId", info.bookId);
        request.put("chapterId", info.orderPage.chapterId);
        request.put("totalPrice", info.orderPage.price);
        RechargeDispatcher.getInstance().dispatch(view.getContext(), request, RechargeAction.PAY.ordinal(),
                new RechargeObserver(view.getContext(), new Listener() {
                    @Override
                    public void onSuccess(int status, Map<String, String> map) {
                        onPaySuccess();
                    }

                    @Override
                    public void onFail(Map<String, String> map) {
                        // Clears the flag before showing the error, so the user can try again.
                        paying = false;
                        dismissProgress();
                        showErrorMessage(0, RechargeErrorParser.getErrorMessage(map));
                    }
                }, RechargeAction.PAY));
    }

    @Override
    public void closePage() {
        view.finishWithParam(false);
    }

    @Override
    public void dismissProgress() {
        view.dissMissDialog();
    }

    @Override
    public void showLoadingView() {
        view.showDialogByType(1);
    }

    @Override
    public void onDestroy() {
        // Only clears the flag; pending callbacks can still arrive afterwards.
        paying = false;
    }

    /** Shows the batch order page of the book from this chapter on. */
    @Override
    public void showPayChannels() {
        // The batch page receives params with "lot" included, and its success closes this screen
        // as bought through onPaySuccess.
        LotOrderPageActivity.launch(view.getHostActivity(), params, new Listener() {
            @Override
            public void onSuccess(int status, Map<String, String> map) {
                onPaySuccess();
            }

            @Override
            public void onFail(Map<String, String> map) {
            }
        });
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public IssActivity getHostActivity() {
        return view.getHostActivity();
    }

    @Override
    public RechargeInfo getPayHelper() {
        // Returns the rechargeInfo from the last parsed PAY_CHECK reply, or null before any.
        return rechargeInfo;
    }

    @Override
    public PaySingleOrderBeanInfo getOrderInfo() {
        return orderInfo;
    }
}
