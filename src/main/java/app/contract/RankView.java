/*
 * Ranking screen contract: setRankData receives a RankTypeBean with its TypedBean list and an
 * isRefresh flag, and setRankTop receives the top section, alongside error, empty, content,
 * load-more and progress callbacks.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import app.book.TypedBean;
import app.mvp.MessageView;

public interface RankView extends MessageView {
    void onError();

    void setRankData(MainTypeBean.RankTypeBean bean, List<TypedBean> list, boolean isRefresh);

    void showView();

    void showEmpty();

    void stopLoadMore();

    Activity getActivity();

    void showLoadProgresss();

    void dismissProgress();

    void setRankTop(RankTopResBeanInfo rankTopResBeanInfo);

}
