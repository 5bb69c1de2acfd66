package app.contract;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

/**
 * Extends MessageView for a single order page: it exposes the host IssActivity, shows order info
 * with a request-success flag, shows data errors, and finishes with an isBuy flag.
 */
public interface PaySingleOrderView extends MessageView {

    IssActivity getHostActivity();

    void setViewOrderInfo(PaySingleOrderBeanInfo paySingleOrderBeanInfo, boolean isRequestSuccess);

    void finishWithParam(boolean isBuy);

    void showDataError();

    }
