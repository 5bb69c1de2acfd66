package app.contract;

import com.tormedex.bean.PaySuccessEquityAwardInfo;

import app.mvp.MessageView;

/**
 * Extends MessageView with one call that updates the view from PaySuccessEquityAwardInfo.
 */
public interface PaySuccessView extends MessageView {
    void upDataInfo(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo);
}
