package app.contract;

import com.tormedex.bean.NoPwdPayBean;

import app.mvp.MessageView;

/**
 * Extends MessageView with two callbacks that receive the NoPwdPayBean responses for opening and
 * for cancelling.
 */
public interface NoPwdPayView extends MessageView {

    void onOpenInfoResp(NoPwdPayBean openRespInfo);

    void onCancelResp(NoPwdPayBean cancleRespInfo);
}
