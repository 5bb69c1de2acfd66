/*
 * Declares the callbacks a comic payment screen offers: pay state, order and result display,
 * no-network, error and loading states, page closing, teardown and a map of string parameters.
 */
package app.presenter;

import com.dzorder.netbean.ComicPayOrderBeanInfo;

import java.util.HashMap;

public interface ComicPayView {
    void init();
    
    boolean isPaying();
    
    void showPayResult(ComicPayOrderBeanInfo orderInfo, String payType, boolean needCheckOrder);
    
    void refreshPayStatus();
    
    void showOrderInfo(ComicPayOrderBeanInfo orderInfo, boolean isShowRuleTips);
    
    void showNoNetwork();
    
    void showError(int errorType, String messageId);
    
    void showLoading();
    
    void hideLoading();
    
    void finishPage();
    
    void onDestroy();
    
    HashMap<String, String> getParams();
}
