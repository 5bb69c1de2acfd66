package app.contract;

import com.tormedex.bean.RankTopResBeanInfo;

import app.mvp.MessageView;

/**
 * Extends MessageView for a store rank page with progress, first-load rank info, a boxed Boolean
 * failure flag, and a required rank mark.
 */
public interface StoreRankView extends MessageView {

    void dismissProgress();

    void showLoadProgresss();

    void setFirstLoadRankTopInfo(RankTopResBeanInfo resBeanInfo);

    void setLoadFail(Boolean repeatFirst);

    String getStoreRankMark();
}
