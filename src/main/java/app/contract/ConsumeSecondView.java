/*
 * Same paged callbacks as the book consumption list, but for ConsumeSecondBean records; the view
 * can also be finished and exposes its Activity.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.ConsumeSecondBean;

import java.util.List;

import app.mvp.MessageView;

public interface ConsumeSecondView extends MessageView {
    void setBookConsumeSum(List<ConsumeSecondBean> consumeBookList, boolean isRefresh);

    void stopLoadMore();

    void showAllTips();

    void setHasMore(boolean hasMore);

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoDataView();

    void showNoNetView();

    void finish();

    Activity getActivity();

}
