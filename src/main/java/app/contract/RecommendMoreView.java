package app.contract;

import com.tormedex.bean.search.RecommendBook;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

/**
 * Extends MessageView for a recommend-more page: it exposes the host IssActivity, sets the title
 * and recommended books with a more flag, and handles progress, failure, finishing and
 * pull-refresh completion.
 */
public interface RecommendMoreView extends MessageView {

    IssActivity getHostActivity();

    void dismissProgress();

    void showLoadProgresss();

    void setLoadFail();

    void myFinish();

    void setMyTitle(String title);

    void setChaseRecommendMoreInfo(RecommendBook recommendBook, boolean isMore);

    void setPullRefreshComplete();
}
