package app.contract;

import com.tormedex.bean.NewRechargeRecordBean;

import java.util.List;

import app.mvp.MessageView;

/**
 * Extends MessageView for recharge records: it sets list data with an isMore flag, sets has-more,
 * stops load-more, and shows empty or offline states.
 */
public interface RechargeRecordView extends MessageView {

    void setRecordList(List<NewRechargeRecordBean> beans, boolean isMore);

    void setHasMore(boolean hasMore);

    void stopLoadMore();

    void showEmptyView();

    void showNoNetView();
}
