/*
 * Declares, with no state and no default bodies, what the shelf page calls on its presenter.
 * Besides the book operations, it has callbacks for the menu opening and closing, the shelf
 * opening and going idle, and destruction. The interface fixes no call order, so any sequence is
 * up to the page and the presenter.
 */
package app.presenter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

/**
 * What the shelf page asks of its presenter (BookShelfPresenter): loading, opening, syncing and
 * deleting the shelf's books.
 */
public interface ShelfListener {

    void loadBooksFromLocal(boolean isUpdateShelf, int index);

    void openBook(BookInfo bookInfo, ImageView imageViewCover);

    void openMainTab();

    void onPageReady();

    void onHostEvent();

    void onEmpty();

    void addBanner(RelativeLayout relativeLayout);

    /**
     * The flags and startIndex pass through to the implementation as given.
     */
    void requestShelfSync(List<BookInfo> books, boolean notify, boolean read, boolean isGetLatestIndex, int startIndex);

    void openFreeArea();

    Activity getActivity();

    void showToastMessage(String message);

    void syncCloudBooks(String catelogListArray);

    void sendShelfEvent();

    void highlightCurrentBook(RecyclerView recyclerView);

    String getCurrentBookId();

    void onMenuOpened();

    void onShelfIdle();

    void onMenuClosed();

    void onShelfOpened();

    void resetUpdatingBooks();

    void destroy();

    void saveSdcardState();

    void deleteBooks(List<BookInfo> selectBookInfos);

    void saveActivityBeans(BookShelfActivityBean activityBean);
}
