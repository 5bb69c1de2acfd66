package app.presenter;

import com.tormedex.bean.MainTypeBean;

import app.book.TypedBean;

/**
 * What a category page asks of its presenter: the rank type shown, its book pages, item taps.
 */
public interface RankListContract {
    void setRankType(MainTypeBean.RankTypeBean rankTypeBean);

    void onItemClick(TypedBean item, int rankBookPos, String rankName, String chargeStatus, String rankTab);

    void destroy();

    void loadBookList(String typeId, String rankid, boolean loadMore);
}
