/*
 * Paged voucher records arrive as VouchersListBean lists with an isRefresh flag. Has-more,
 * stop-load-more and all-loaded tips end paging, beside progress, empty and no-network states.
 */
package app.contract;

import com.tormedex.bean.VouchersListBean;

import java.util.List;

import app.mvp.MessageView;

public interface VouchersView extends MessageView {
    void setRecordList(List<VouchersListBean> data, boolean isRefresh);

    void stopLoadMore();

    void showNoNetView();

    void showEmptyView();

    void setHasMore(boolean hasMore);

    void showLoadProgress();

    void dismissLoadProgress();

    void showAllTips();
}
