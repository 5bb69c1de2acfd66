package app.contract;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import app.mvp.MessageView;

/**
 * Extends MessageView for a rank list: it takes rank top info and pages of books with an isBottom
 * flag, and handles progress, load-more and view states.
 */
public interface RankListView extends MessageView {

    void dismissProgress();

    void showLoadProgresss();

    void setBookList(List<BookSimpleBean> beanList, boolean isBottom);

    void setRankTopInfo(RankTopResBeanInfo resBeanInfo);

    void stopLoadMore();

    /**
     * The default empty string lets implementers skip this method, whereas StoreRankView requires
     * it.
     */
    default String getStoreRankMark() { return ""; }

    void showView();

    void showEmpty();

    void onError();

    }
