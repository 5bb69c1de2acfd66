package app.contract;

import com.tormedex.bean.MainTypeBean;

import app.mvp.MessageView;

/**
 * Extends MessageView with loading, content, error and empty states, plus a setter for
 * MainTypeBean data.
 */
public interface MainTypeView extends MessageView {
    void showLoading();
    void showView();
    void onError();
    void showEmpty();
    void setMainTypeData(MainTypeBean mainTypeBean);
}
