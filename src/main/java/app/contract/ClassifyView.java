package app.contract;

import com.tormedex.bean.classify.ClassifyBean;

import app.mvp.MessageView;

/**
 * Extends MessageView with loading, content, error and empty states, plus a setter for
 * ClassifyBean data.
 */
public interface ClassifyView extends MessageView {
    void showLoading();
    void showView();
    void onError();
    void showEmpty();

    void setClassifyData(ClassifyBean beans);
}
