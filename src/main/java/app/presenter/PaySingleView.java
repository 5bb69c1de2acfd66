/*
 * Declares what a single-book payment screen offers to its presenter: loading and progress views,
 * pay start and success, channel and order results, error display, closing and teardown.
 */
package app.presenter;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;

import app.recharge.RechargeInfo;

import java.util.HashMap;

public interface PaySingleView {
    void init();
    
    boolean isPayInProgress();
    
    void showLoadingDialog();
    
    void onPayStart();
    
    void onPaySuccess();
    
    void showPayChannelResult(int code, String bookId, boolean needCheckOrder, boolean needRecharge, boolean isAutoUseVoucher);
    
    void refreshOrder();
    
    void showOrderDetail(PaySingleOrderBeanInfo orderInfo, String payType, boolean needCheckOrder);
    
    void showGetChannelError(int errorType, String messageId);
    
    void showErrorMessage(int code, String msg);
    
    void showOrderResult(PaySingleOrderBeanInfo orderInfo, boolean isShowBookShelf);
    
    void closePage();
    
    void dismissProgress();
    
    void showLoadingView();
    
    void onDestroy();
    
    /*** 显示支付列表。 */
    void showPayChannels();
    
    HashMap<String, String> getParams();
    
    /**
     * These getters expose the host activity, the recharge helper and the current order, so code
     * holding only this interface can reach them.
     */
    IssActivity getHostActivity();
    
    RechargeInfo getPayHelper();
    
    PaySingleOrderBeanInfo getOrderInfo();
}
