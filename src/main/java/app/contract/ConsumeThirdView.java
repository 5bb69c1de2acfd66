/*
 * Same paged callbacks for ConsumeThirdBean records: pages with an isRefresh flag, has-more and
 * all-loaded signals, progress, empty and no-network states, finish and Activity access.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.ConsumeThirdBean;

import java.util.List;

import app.mvp.MessageView;

public interface ConsumeThirdView extends MessageView {

    void setBookConsumeSum(List<ConsumeThirdBean> consumeBookList, boolean isRefresh);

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
