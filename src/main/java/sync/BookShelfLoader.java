/*
 * Runs one shelf sync at a time. Each load first disposes the previous request. The request is
 * then fetched on an io thread, where a successful answer's updated books are marked in the
 * database. The answer is then delivered on the main thread, where show hands each non-empty part
 * to the ShelfView. The notify flag decides whether the recommendation bar is shown or hidden and
 * is passed on with notifications. onRefreshFinished follows every outcome: success, failed answer
 * or thrown error.
 */
package sync;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.database.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.ListUtils;
import app.contract.ShelfView;
import app.core.AppContextHolder;
import app.presenter.ShelfListener;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The shelf's sync with the server (call 231 with the shelf's f-codes): sends the reading
 * progress of the shelf's books and hands each part of the answer (book updates, top operation,
 * banners, marketing books, recommendation, notifications, a recharge offer: a picture one as a
 * pop-up, else a line) to the shelf page.
 */
public class BookShelfLoader {
    /** 231's first number: the request comes from the shelf. */
    private static final int FROM_SHELF = 1;

    /**
     * When false, no branch touches the recommendation bar, and notifications are shown with
     * false.
     */
    private final boolean notify;
    private final ShelfView shelfView;
    private final Activity activity;
    private final ShelfListener listener;
    /**
     * The live request; replaced by each load and disposed by cancel or the next load.
     */
    private Disposable task;

    public BookShelfLoader(boolean notify, ShelfView shelfView, Activity activity, ShelfListener listener) {
        this.notify = notify;
        this.shelfView = shelfView;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * readParam is the shelf's "bookid[-def][:chapterId]" list, fields the f-codes asked for.
     * Updated books are marked in the database before the page hears of them.
     */
    public void load(final String readParam, final String fields, final int startIndex, final boolean isGetLatestIndex) {
        // Disposing the earlier request first keeps its late answer from reaching the view after a
        // newer load has started.
        cancel();
        task = Observable.create(new ObservableOnSubscribe<MakeUp231BeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MakeUp231BeanInfo> e) throws Exception {
                // The boolean is sent as a number: true gives 1, false gives 0.
                MakeUp231BeanInfo info = BookApiService.getInstance(activity).getMakeUp231(readParam, fields, FROM_SHELF, startIndex, isGetLatestIndex ? 1 : 0);
                if (info.isSuccess()) {
                    // Runs on the io thread before onNext, so when show queries these books on the
                    // main thread, their isUpdate is already 2.
                    markUpdates(info.bookUpdateBean);
                }
                e.onNext(info);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MakeUp231BeanInfo>() {
            @Override
            public void accept(MakeUp231BeanInfo info) {
                if (info.isSuccess()) {
                    show(info);
                } else if (notify) {
                    shelfView.hideRecBar();
                }
                // Called after both branches so the shelf's refresh always ends, even when the
                // answer is a failure.
                shelfView.onRefreshFinished();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Exceptions from the request or from markUpdates arrive here instead of the
                // success consumer.
                ALog.printException(throwable);
                if (notify) {
                    shelfView.hideRecBar();
                }
                shelfView.onRefreshFinished();
            }
        });
    }

    public void cancel() {
        // Does nothing when no load has run or the request already finished; the field keeps the
        // disposed object.
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
    }

    /** Marks the shelf books with new chapters as updated (isUpdate 2). */
    private void markUpdates(ShelfBookUpdateBean updates) {
        if (updates == null || ListUtils.isEmpty(updates.updateBooks)) {
            return;
        }
        for (ShelfBookUpdateBean.UpdateBook update : updates.updateBooks) {
            BookInfo stored = BookDao.queryBook(activity, update.bookId);
            // Only books already in the database and not yet marked are written. Ids the database
            // lacks are skipped, and a book already at 2 causes no write.
            if (stored != null && stored.isUpdate != 2) {
                // A new BookInfo carrying just the id and the flag is handed to updateBook, not
                // the stored row.
                BookInfo book = new BookInfo();
                book.bookid = update.bookId;
                book.isUpdate = 2;
                BookDao.updateBook(activity, book);
            }
        }
    }

    private void show(MakeUp231BeanInfo info) {
        if (info.bookUpdateBean != null && !ListUtils.isEmpty(info.bookUpdateBean.updateBooks)) {
            List<BookInfo> books = new ArrayList<>();
            for (ShelfBookUpdateBean.UpdateBook update : info.bookUpdateBean.updateBooks) {
                BookInfo book = BookDao.queryBook(activity, update.bookId);
                if (book != null) {
                    books.add(book);
                }
            }
            // The count covers only books found in the database. For example, three updates where
            // one book is not stored give a count of 2, while the next two calls still receive all
            // three update entries.
            shelfView.setUpdateCount(books.size());
            shelfView.showBookUpdates(books, info.bookUpdateBean.updateBooks);
            shelfView.showBookUpdateList(info.bookUpdateBean.updateBooks);
        }
        // Passed without a null check, so the view also receives a null top operation.
        shelfView.showTopOperation(info.topOperation);
        if (info.shelfOperation != null) {
            shelfView.showOperationResult(info.shelfOperation, shelfView.isEditMode());
        }
        if (info.shelfActivityBean != null && !ListUtils.isEmpty(info.shelfActivityBean.bookActivities)) {
            // The activity beans are saved with the listener before the banner is shown.
            listener.saveActivityBeans(info.shelfActivityBean);
            shelfView.showActivityBanner(info.shelfActivityBean);
        }
        if (info.shelfNotificationBean != null && !ListUtils.isEmpty(info.shelfNotificationBean.shelfNotificationList)) {
            shelfView.showNotifications(info.shelfNotificationBean.shelfNotificationList, notify);
        }
        if (info.cellRechargeBean != null && info.cellRechargeBean.isAvailable()) {
            // No image URL gives the inline entry; any URL gives the pop-up dialog.
            if (TextUtils.isEmpty(info.cellRechargeBean.getImgUrl())) {
                shelfView.showCellRechargeEntry(info.cellRechargeBean);
            } else {
                shelfView.showCellRechargeDialog(info.cellRechargeBean);
            }
        }
        if (info.mainTipsBean != null) {
            shelfView.showMainTip(info.mainTipsBean);
        }
        if (info.recBookBean != null && !ListUtils.isEmpty(info.recBookBean.books)) {
            // Kept in a static field on AppContextHolder for other code. It is replaced only by an
            // answer that has books, so an empty answer leaves the previous value.
            AppContextHolder.rcbConfig = info.recBookBean;
            shelfView.showRecBooks(info.recBookBean);
            if (notify) {
                shelfView.showRecBookBar();
            }
        } else if (notify) {
            shelfView.hideRecBar();
        }
    }
}
