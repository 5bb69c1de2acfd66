/*
 * Drives a cloud bookshelf screen. It pages through books returned by
 * BookApiService.searchBooksPaged, opens a chosen book, and adds a remote book to the local shelf.
 * Opening sends comics to the comic reader, audio books to AudioActivity, and text books to the
 * reader or to a chapter load. Adding runs on ThreadPool: it checks the book's market status and
 * chapter list, then saves it through the book factories and BookDao. The view's context is cast
 * to Activity or AbsLoadActivity in many methods, so it must be one of them. pageNum, shelfStyle
 * and bookIds are read on the io thread when the request runs.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dz.push.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.search.SearchBooksBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.api.BookApiService;
import app.bookshelf.sync.BookInfoFactory;
import app.bookshelf.sync.BookShelfEntry;
import app.bookshelf.sync.ComicBookFactory;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.EventRecorder;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.contract.BookListView;
import app.popup.ToastUtils;
import rx.disposable.DisposableManager;
import executor.ThreadPool;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CloudBookShelfPresenter {

    public BookListView view;
    /**
     * Only the cloud list request is put here, under "getCloudBookShelfInfo"; the chapter-load
     * subscription in openBookChapter is not.
     */
    public DisposableManager requestManager = new DisposableManager();
    /**
     * 1-based page index; updatePageNum sets it and requestCloudBooks only reads it.
     */
    public int pageNum = 1;
    public int shelfStyle;
    /**
     * Comma-terminated list of local shelf book ids, built once in the constructor.
     */
    public String bookIds;


    public CloudBookShelfPresenter(BookListView view) {
        this.view = view;
        shelfStyle = PrefsManager.defaultInstance().getPersonReadPref();
        // This must follow the view assignment, because buildBookIds queries BookDao with
        // view.getContext().
        bookIds = buildBookIds();
    }


    public void cancelRequests(){
        requestManager.disposeAll();
    }


    /**
     * When there is no network, only a message is shown and pageNum keeps whatever updatePageNum
     * last set.
     */
    public void loadCloudBooks(boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(view.getContext().getString(R.string.network_invalid));
        } else {
            requestCloudBooks(isRefresh);
        }
    }


    // If the chapter is the book's current one, load it here; otherwise let the activity load it
    public final void openBookChapter(final BookInfo bookInfo, CatelogInfo catelogInfo) {
        final AbsLoadActivity loadActivity = (AbsLoadActivity) view.getContext();
        // curCatelog must be non-null, because its catelogid is read on the next line without a
        // check.
        final CatelogInfo curCatelog = BookDao.getCurrentCatelog(loadActivity, bookInfo.bookid);
        if (TextUtils.equals(catelogInfo.catelogid, curCatelog.catelogid)) {
            Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<ComicLoadResult> e) throws Exception {
                    ComicLoadResult loadResult = BookCatalogRepository.getInstance().loadBook(loadActivity, bookInfo.bookid, false);
                    // The pending flag is set from isSing, so audio books are marked on the
                    // result.
                    loadResult.setPending(bookInfo.isSing());
                    e.onNext(loadResult);
                    e.onComplete();

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ComicLoadResult>() {
                @Override
                public void onStart() {
                    loadActivity.showDialog();
                }

                @Override
                public void onNext(ComicLoadResult result) {
                    // The dialog shown in onStart is dismissed before the result is checked, so
                    // every onNext path closes it.
                    loadActivity.dissMissDialog();
                    if (result == null) {
                        ALog.printLog("LoadResult null");
                        loadActivity.showMessage(com.lanvivio.aikan.R.string.net_work_notcool);
                        return;
                    }

                    if (result.isSuccess()) {
                        // On a successful load, needsRetry sends the user to AudioActivity;
                        // otherwise the loaded chapter is read fresh from BookDao and opened at
                        // its saved currentPos.
                        if (result.needsRetry()) {
                            AudioActivity.launch(loadActivity, bookInfo, false);
                        } else {
                            CatelogInfo curCatelog = BookDao.getCatalog(loadActivity, result.catalog.bookid, result.catalog.catelogid);
                            ReaderUtils.intoReader(loadActivity, curCatelog, curCatelog.currentPos);
                        }
                    } else {
                        ALog.printLog("LoadResult:" + result.code);

                        // On failure, the result's message is shown as a dialog or toast for this
                        // book id.
                        ReaderUtils.dialogOrToast(loadActivity, result.getMessage(loadActivity), true, bookInfo.bookid);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Errors only close the dialog; the user sees no message.
                    loadActivity.dissMissDialog();
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            // For a chapter that is not the current one, a BookShelfEntry tagged with fixed codes
            // and the activity's class name is passed to the activity's own loadChapter.
            BookShelfEntry bookShelfEntry = new BookShelfEntry("3", bookInfo);
            bookShelfEntry.detail = loadActivity.getClass().getSimpleName();
            bookShelfEntry.label = "10";
            loadActivity.loadChapter(loadActivity, catelogInfo, bookInfo, bookShelfEntry);
        }


    }

    /**
     * info must be non-null: a null info fails the comic check and reaches openNormalBook, which
     * calls info.isSing().
     */
    public void openBook(BookInfo info) {
        Activity activity = (Activity) view.getContext();
        EventRecorder.recordEvent(activity, "p_center_cloudself", "person_center_cloudself_continueread_value", 1L);
        if (info != null && info.isComic()) {
            openComicBook(info, activity);
        } else {
            openNormalBook(info, activity);
        }
    }

    /**
     * Refresh resets to page 1; load-more increments, so page 2 becomes 3.
     */
    public void updatePageNum(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
    }

    /**
     * Audio books go straight to AudioActivity. Other books look up the catalog entry for
     * currentCatelogId: an available entry opens the reader at currentPos, an unavailable one goes
     * through openBookChapter, and a missing one shows a load-failed toast.
     */
    public final void openNormalBook(BookInfo info, Activity activity) {
        if (info.isSing()) {
            AudioActivity.launch(view.getContext(), info, false);
            return;
        }
        CatelogInfo tempCatelog = BookDao.getCatalog(activity, info.bookid, info.currentCatelogId);

        if (tempCatelog != null) {
            tempCatelog.openFrom = "云书架";
            if (tempCatelog.isAvailable(info.isSing())) {
                ReaderUtils.intoReader(activity, tempCatelog, tempCatelog.currentPos);
            } else {
                // A new CatelogInfo carrying only the ids and isdownload "1" is saved, while the
                // tempCatelog passed to openBookChapter still holds "0".
                if ("0".equals(tempCatelog.isdownload)) {
                    CatelogInfo catelogTemp = new CatelogInfo(info.bookid, tempCatelog.catelogid);
                    catelogTemp.isdownload = "1";
                    BookDao.saveCatalog(activity, catelogTemp);
                }
                openBookChapter(info, tempCatelog);
            }
        } else {
            ToastUtils.showTextShort(activity.getResources().getString(com.lanvivio.aikan.R.string.preload_loading_fail));
        }
    }


    /**
     * The event is recorded before the network check, so it is logged even when offline. The
     * dialog shown here is closed by AddBookTask.
     */
    public void addBookToShelf(String bookId, boolean isComicBook) {
        AbsLoadActivity activity = (AbsLoadActivity) view.getContext();
        EventRecorder.recordEvent(activity, "p_center_cloudself", "person_center_cloudself_addself_value", 1L);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showResShort(com.lanvivio.aikan.R.string.net_work_notuse);
            return;
        }
        activity.showDialog();
        ThreadPool.execute(new AddBookTask(bookId, isComicBook));

    }

    /**
     * Runs on a ThreadPool worker thread and calls toasts, the activity dialog and
     * view.referenceAdapter from that thread. Every path that ends without an exception calls
     * dissMissDialog.
     */
    public class AddBookTask implements Runnable {
        public String bookId;
        public boolean isComicBook;

        public AddBookTask(String bookId, boolean isComicBook) {
            this.bookId = bookId;
            this.isComicBook = isComicBook;
        }

        @Override
        public void run() {
            AbsLoadActivity context = (AbsLoadActivity) view.getContext();

            BookInfoResBeanInfo mBookInfoRes;
            try {
                // Any exception in the request becomes null, which leads to the failure toast
                // below.
                mBookInfoRes = BookApiService.getInstance(context).getBookInfo(bookId, 1);
            } catch (Exception e) {
                ALog.printException(e);
                mBookInfoRes = null;
            }
            //判断书籍是否已下架
            if (mBookInfoRes != null && mBookInfoRes.getBookInfoBean() != null && mBookInfoRes.getBookInfoBean().getBookDetailInfoResBean() != null) {
                int marketStatus = mBookInfoRes.getBookInfoBean().getBookDetailInfoResBean().getMarketStatus();
                // These statuses show the off-shelf toast and the method returns. The add steps
                // below do not run for them.
                if (marketStatus == 2 || marketStatus == 10) {
                    ToastUtils.showTextShort(context.getString(com.lanvivio.aikan.R.string.book_down_shelf));
                    context.dissMissDialog();
                    return;
                }
            }

            // Both the book bean and its detail bean must be present; otherwise the failure toast
            // is shown.
            if (mBookInfoRes != null && mBookInfoRes.getBookInfoBean() != null && mBookInfoRes.getBookInfoBean().getBookDetailInfoResBean() != null) {
                List info;
                // Comics use the comic chapter list and other books use the text chapter list; an
                // empty or null list aborts the add.
                if (isComicBook) {
                    info = mBookInfoRes.getBookInfoBean().getComicChapters();
                } else {
                    info = mBookInfoRes.getBookInfoBean().getBookChapterBeanList();
                }
                if (ListUtils.isEmpty(info)) {
                    ToastUtils.showTextShort(context.getResources().getString(com.lanvivio.aikan.R.string.add_book_shelf_fail_retry));
                    context.dissMissDialog();
                    return;
                }
                if (isComicBook) {
                    ComicBookFactory.addToShelf(context, info, mBookInfoRes.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                } else {
                    BookInfoFactory.addToShelf(context, info, mBookInfoRes.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                }
                // After the factory adds the book, a second record with only the id, hasRead 1 and
                // the shelf flag is saved through BookDao.
                BookInfo bookInfo = new BookInfo();
                bookInfo.bookid = bookId;
                bookInfo.hasRead = 1;
                bookInfo.addBookToShelf();
                // ReaderFromBuilder.readerFrom is a static shared value; when it is null,
                // readerFrom stays unset.
                JSONObject readerFromJson = ReaderFromBuilder.readerFrom;
                if (readerFromJson != null) {
                    bookInfo.readerFrom = readerFromJson.toString();
                }
                BookDao.saveBook(context, bookInfo);
                view.referenceAdapter();
            } else {
                ToastUtils.showTextShort(context.getResources().getString(com.lanvivio.aikan.R.string.add_book_shelf_fail_retry));
            }
            context.dissMissDialog();

        }
    }


    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    /**
     * Each id is followed by a comma, so books "a" and "b" give "a,b,", and a null or empty shelf
     * gives "".
     */
    public final String buildBookIds() {
        ArrayList<BookInfo> bookShelfList = BookDao.queryAllBooks(view.getContext());
        String bookid = "";
        if (bookShelfList != null && bookShelfList.size() > 0) {
            for (int i = 0; i < bookShelfList.size(); i++) {
                BookInfo bookInfo = bookShelfList.get(i);
                bookid = bookid + bookInfo.bookid + ",";
            }
        }
        return bookid;

    }


    /**
     * Opens the saved comic chapter for currentCatelogId and passes CloudBookShelfActivity's
     * simple name to the reader as the source. A missing catalog shows the load-failed toast.
     */
    public final void openComicBook(BookInfo info, Activity activity) {
        ComicCatalogInfo comicCatalog = BookDao.getComicCatalog(activity, info.bookid, info.currentCatelogId);
        if (comicCatalog != null) {
            ReaderUtils.intoReader(activity, comicCatalog, true, CloudBookShelfActivity.class.getSimpleName());
        } else {
            ToastUtils.showTextShort(activity.getResources().getString(com.lanvivio.aikan.R.string.preload_loading_fail));
        }

    }

    /**
     * Requests page pageNum with size "20", passing shelfStyle, bookIds and the view's current
     * book ids. isRefresh selects the UI for empty and failed results.
     */
    public final void requestCloudBooks(boolean isRefresh) {
        Observable<SearchBooksBeanInfo> observable = Observable.create(new ObservableOnSubscribe<SearchBooksBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchBooksBeanInfo> e) {
                SearchBooksBeanInfo searchBooksBeanInfo;
                try {
                    searchBooksBeanInfo = BookApiService.getInstance(view.getContext()).searchBooksPaged(String.valueOf(pageNum), "20", shelfStyle, bookIds, view.getBooksId());
                } catch (Exception ex) {
                    ALog.printException(ex);
                    searchBooksBeanInfo = null;
                }
                // After a failed request searchBooksBeanInfo is null, and RxJava 2's create
                // emitter turns a null onNext into onError, so that case is handled in onError.
                e.onNext(searchBooksBeanInfo);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver disposableObserver = new DisposableObserver<SearchBooksBeanInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(SearchBooksBeanInfo res) {

                if (res != null && res.isSuccess()) {
                    if (res.isContailData()) {
                        // A refresh replaces the list (true), while a load-more appends to it
                        // (false).
                        if (isRefresh) {
                            view.setBooksData(res.list, true);
                        } else {
                            view.setBooksData(res.list, false);
                        }
                        // Load-more stays enabled only while the server reports hasMore as 1.
                        if (res.hasMore == 1) {
                            view.setLoadMore(true);
                        } else {
                            view.setLoadMore(false);
                        }

                    } else {
                        // No data on a refresh shows the empty view; no data on a load-more only
                        // shows a "no more data" message.
                        if (isRefresh) {
                            view.showEmptyView();
                        } else {
                            view.showMessage(com.lanvivio.aikan.R.string.no_more_data);
                        }
                    }
                } else {
                    if (isRefresh) {
                        view.showNoNetView();
                    } else {
                        view.showMessage(com.lanvivio.aikan.R.string.request_data_failed);
                    }
                }
                // stopReference runs on every onNext path and in onError.
                view.stopReference();
            }

            @Override
            public void onError(Throwable e) {
                // Mirrors the failure branch of onNext: a refresh shows the no-network view, and a
                // load-more shows a toast.
                if (isRefresh) {
                    view.showNoNetView();
                } else {
                    view.showMessage(com.lanvivio.aikan.R.string.request_data_failed);
                }
                view.stopReference();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(disposableObserver);
        requestManager.put("getCloudBookShelfInfo", disposableObserver);
    }
}
