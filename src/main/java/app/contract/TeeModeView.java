/*
 * One callback that receives a TeeModeBean result tagged with an int type.
 */
package app.contract;

import com.tormedex.bean.TeeModeBean;

import app.mvp.MessageView;

public interface TeeModeView extends MessageView {
    void onRequestSuccess(int type, TeeModeBean teeModeBean);
}
