package app.contract;

import android.widget.RelativeLayout;

import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

import app.mvp.MessageView;

/**
 * Declares everything a bookshelf screen offers beyond MessageView. Data flows in through calls
 * that show books, update lists, recommended books, cloud sync results, tips, notifications and
 * top operations, and cell recharge or activity content as an entry, banner, dialog or float.
 * State flows back out through queries for an empty shelf, edit mode, a style-3 banner and the
 * selected books. Other calls refresh the shelf, signal that a refresh has finished, add a header
 * layout and set the grid span.
 */
public interface ShelfView extends MessageView {


    /**
     * 推荐书籍
     */
    void showRecBookBar();

    boolean isShelfEmpty();

    /**
     * Paired with isEditMode, which reads the mode back.
     */
    void setEditMode(boolean openEdit);

    boolean isEditMode();

    boolean isStyle3Banner();

    void addHeaderView(RelativeLayout layout);

    void showBooks(List<BookInfo> books);

    void showEmptyShelf();

    void refreshShelf();

    void onRefreshFinished();

    void showOperationResult(BookShelfOperation operation, boolean isEdit);

    void hideEmptyShelf();

    void dismissShelfDialog();

    void showBookUpdateList(List<ShelfBookUpdateBean.UpdateBook> updateBookList);

    /**
     * Takes the BookInfo list and the update-book list together in one call.
     */
    void showBookUpdates(List<BookInfo> delUpdateBooks, List<ShelfBookUpdateBean.UpdateBook> delUpdateBooksList);

    void showRecBooks(ShelfRecBookBean books);

    List<BookInfo> getSelectedBooks();

    void showCloudSyncResult(LoginStatuCloudSysnBookBeanInfo beanInfo);

    void setUpdateCount(int count);

    void showMainTip(MainTipsBean tips);

    void showCellRechargeEntry(CellRechargeBean cellRechargeBean);

    void showCellRechargeBanner(CellRechargeBean cellRechargeBean);

    void showActivityBanner(BookShelfActivityBean activity);

    void showCellRechargeDialog(CellRechargeBean cellRechargeBean);

    void showActivityDialog(BookShelfActivityBean activity);

    void showTopOperation(BookShelfTopOperation topOperation);

    /**
     * The isShowTopTip flag travels with the notification list.
     */
    void showNotifications(List<ShelfNotificationBean.ShelfNotification> notifications, boolean isShowTopTip);

    void showCellRechargeFloat(CellRechargeBean cellRechargeBean);

    void hideRecBar();

    /**
     * Sets how many columns the shelf grid spans.
     */
    void setGridSpan(int spanCount);

    void showShelfTip(String msg);
}
