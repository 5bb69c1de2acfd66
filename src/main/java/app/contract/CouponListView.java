/*
 * Paged coupon list: pages of CouponBean arrive with an isRefresh flag, along with has-more,
 * stop-load-more, dismiss-loading, empty and no-network callbacks.
 */
package app.contract;

import com.tormedex.bean.recharge.CouponBean;

import java.util.List;

import app.mvp.MessageView;

public interface CouponListView extends MessageView {
    void setCouponList(List<CouponBean> data, boolean isRefresh);

    void stopLoadMore();

    void showNoNetView();

    void showEmptyView();

    void setHasMore(boolean hasMore);

    void dismissLoading();

}
