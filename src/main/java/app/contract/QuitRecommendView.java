package app.contract;

import com.tormedex.bean.QuitReCommandBean;

import app.mvp.MessageView;

/**
 * Extends MessageView to show progress, bind QuitReCommandBean data, report a successful book
 * change, or show an error.
 */
public interface QuitRecommendView extends MessageView {

    void showLoadProgress();

    void bindData(QuitReCommandBean data);

    void changeBookSuccess(QuitReCommandBean.BookInfo bookInfo);

    void showError();


}
