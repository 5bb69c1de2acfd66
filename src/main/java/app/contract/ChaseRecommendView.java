/*
 * Contract for a paged recommendation list: setChaseRecommendMoreInfo passes each batch with a
 * flag saying whether the list is finished, alongside progress, failure, pull-refresh completion,
 * title and closing callbacks.
 */
package app.contract;

import com.tormedex.bean.CommonListBookBeanInfo;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

public interface ChaseRecommendView extends MessageView {
    void dismissProgress();

    void showLoadProgresss();

    void setChaseRecommendMoreInfo(CommonListBookBeanInfo commonListBookBeanInfo, boolean isFinish);

    void setLoadFail();

    void setPullRefreshComplete();

    IssActivity getHostActivity();

    void setMyTitle(String title);

    void myFinish();

}
