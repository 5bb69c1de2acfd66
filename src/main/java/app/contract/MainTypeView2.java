/*
 * Receives one MainTypeBean and switches among the loading, error, empty and content states.
 */
package app.contract;

import com.tormedex.bean.MainTypeBean;

import app.mvp.MessageView;

public interface MainTypeView2 extends MessageView {
    void setMainType(MainTypeBean bean);

    void showLoading();

    void onError();

    void showEmpty();

    void showView();

}
