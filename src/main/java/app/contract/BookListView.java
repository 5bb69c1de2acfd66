/*
 * Callbacks for a paged book list: setBooksData is told whether the data came from a pull,
 * setLoadMore whether loading has finished, and getBooksId returns the id string the view holds.
 */
package app.contract;

import com.tormedex.bean.BookDetailInfoResBean;

import java.util.List;

import app.mvp.MessageView;

public interface BookListView extends MessageView {
    void showEmptyView();

    void setBooksData(List<BookDetailInfoResBean> dataList, boolean isPullLoading);

    void setLoadMore(boolean isFinish);

    void showNoNetView();

    void stopReference();

    void referenceAdapter();

    String getBooksId();
}
