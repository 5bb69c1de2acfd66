/*
 * Recommendation detail contract that receives a ChaseRecommendBeanInfo and a single
 * RecommendBookBean and updates a shelf status from a string. It also handles progress, failure,
 * title, finishing and host activity access.
 */
package app.contract;

import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

public interface RecommendDetailView extends MessageView {
    void dismissProgress();

    void showLoadProgresss();

    void setChaseRecommendInfo(ChaseRecommendBeanInfo chaseRecommendBeanInfo);

    void setLoadFail();

    IssActivity getHostActivity();

    void setTitle(String title);

    void setSingleRecommendData(RecommendBookBean tjObject);

    void updateShelfViewStatus(String status);

    void myFinish();

}
