/*
 * Paged list of ConsumeBookSumBean records. Each page arrives with an isRefresh flag, and
 * setHasMore, stopLoadMore and showAllTips handle the end of paging, beside progress, no-data and
 * no-network states.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.ConsumeBookSumBean;

import java.util.List;

import app.mvp.MessageView;

public interface ConsumeBookView extends MessageView {
    void setBookConsumeSum(List<ConsumeBookSumBean> consumeBookList, boolean isRefresh);

    void stopLoadMore();

    void showAllTips();

    void setHasMore(boolean hasMore);

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoDataView();

    Activity getActivity();

    void showNoNetView();
}
