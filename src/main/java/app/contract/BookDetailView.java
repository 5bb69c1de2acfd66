/*
 * Book detail screen contract that extends ReaderCatalogView, so implementers must also open
 * catalog entries in the reader and supply a host activity, on top of page data, loading, empty
 * and no-network states.
 */
package app.contract;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;

public interface BookDetailView extends ReaderCatalogView {
    void setPageData(BookInfoResBeanInfo.BookInfoResBean dataList);

    void showNoNetView();

    void dismissLoadDataDialog();

    void showLoadDataDialog();

    void initTitleColor(int intValue);

    void showEmptyPage();

    void skipToCommentList();

    /**
     * Rebuilds the menu from the detail info, a position, the local BookInfo record and flags for
     * whether an audio player and a shelf entry exist.
     */
    void refreshMenu(BookDetailInfoResBean detailInfo, int currentPosition, BookInfo bookInfo, boolean hasAudioPlayer, boolean hasShelf);

    void setBookShelfMenu(boolean hasContainBook);

}
