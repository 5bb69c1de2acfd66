/*
 * Recharge screen contract: it receives CellRechargeBean data, pay status updates as ints plus a
 * log flag, submit enabling and a second message channel, and can finish the payment.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.CellRechargeBean;

import app.mvp.MessageView;

public interface RechargeView2 extends MessageView {
    void showMessage2(String message);

    void setRechargeData(CellRechargeBean cellRechargeBean);

    void updatePayStatus(int buyStatus, int resultCode, int payType, boolean needLog, int price);

    Activity getActivity();

    void setSubmitEnabled(boolean b);

    void finishPay();
}
