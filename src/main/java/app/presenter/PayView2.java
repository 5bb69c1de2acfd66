/*
 * Declares what a payment screen exposes to the code that drives a payment: callbacks for each
 * stage and outcome of a payment, views for options, order details and results, and accessors for
 * the host activity, the book id, request parameters, the pay type and VIP state.
 */
package app.presenter;

import com.tormedex.bean.recharge.RechargeListBean;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.iss.app.IssActivity;

import java.util.HashMap;

import app.recharge.RechargeInfo;
import app.recharge2.VipInfo;

public interface PayView2 {

    void onPayStart();

    void onPayFailed(int err, String msg);

    void onPayCancel();

    void onPayRetry();

    void showPayOptions(PayLotOrderPageBeanInfo.LotOrderBean orderBean, RechargeListBean rechargeListBean, String selectGoodsId);

    VipInfo getPayPresent();

    void showLoading();

    void initPageKey();

    void onDestroy();

    boolean isVip();

    String getPayType();

    IssActivity getHostActivity();

    void showPayResult(PayLotOrderPageBeanInfo.LotOrderBean orderBean, boolean isSuccess);

    void showOrderDetail(PayLotOrderPageBeanInfo.LotOrderBean orderBean, String selectGoodsId);

    String getBookId();

    HashMap<String, String> getParams();

    void onPayError(int errorCode, String errorMsg);

    void onPayComplete();

    void reportPageShow();

    void onPayFinish();

    RechargeInfo getPayState();
}
