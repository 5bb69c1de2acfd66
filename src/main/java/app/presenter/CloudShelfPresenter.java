/*
 * Drives the cloud bookshelf screen: it loads pages of reading records from the network, or from a
 * stored HTTP cache when offline, and pushes lists, paging and empty or error states into the
 * CloudShelfView. List loads run on RxJava io threads and report back on the main thread, while
 * AddToShelfTask runs on ThreadPool instead. The page field is shared by setPage, showLoadFailure
 * and the request built in loadShelfData. loadReadProgress, loadCacheShelf and loadShelfData
 * register their subscriptions in requestManager so release can dispose them together. Opening a
 * record routes by type to the audio player, the comic reader, the text reader or a chapter load.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.List;

import org.json.JSONObject;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.EventRecorder;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.contract.CloudShelfView;
import io.reactivex.disposables.Disposable;
import executor.ThreadPool;
import io.reactivex.android.schedulers.AndroidSchedulers;
import rx.disposable.DisposableManager;
import io.reactivex.observers.DisposableObserver;
import app.popup.ToastUtils;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import app.bookshelf.sync.BookInfoFactory;
import app.bookshelf.sync.BookShelfEntry;
import app.bookshelf.sync.ComicBookFactory;

public class CloudShelfPresenter {
    /**
     * Screen contract; several methods cast its getContext() to Activity or AbsLoadActivity, so it
     * must return such an activity.
     */
    public CloudShelfView view;
    /**
     * One-based page number that loadShelfData reads when its request runs; setPage and
     * showLoadFailure are the only methods that move it.
     */
    public int page = 1;
    /**
     * Parsed from the stored data231 preference at construction; stays null when that preference
     * is empty or fails to parse.
     */
    public CellRechargeBean rechargeBean;
    /**
     * Holds subscriptions under fixed string keys so release can dispose of them together.
     */
    public DisposableManager requestManager = new DisposableManager();

    public CloudShelfPresenter(CloudShelfView view) {
        this.view = view;
        // Runs in the constructor, so rechargeBean is set before any caller can reach
        // getRechargeBean.
        initRechargeBean();
    }

    // 删除某条云书架阅读记录
    public void deleteRecord(CloudShelfReadingRecordBookInfoBean bookInfoBean) {
        // The row leaves the adapter at once; loadReadProgress then reloads the list from the
        // server, which resets page to 1 on success.
        view.deleteAdapterData(bookInfoBean);
        loadReadProgress(bookInfoBean);
    }

    public void release() {
        // Disposes the three registered list loads; openChapter's load and AddToShelfTask are not
        // registered here, so they keep running.
        requestManager.disposeAll();
    }

    // 加载数据
    public void loadShelf(boolean isFirstPage) {
        // Does not touch page; callers move it with setPage beforehand.
        loadShelfData(isFirstPage);
    }

    /**
     * Audio books (isSing) go straight to AudioActivity; otherwise the stored catalog entry for
     * currentCatelogId decides between opening the reader in place and loading the chapter first.
     */
    public final void openBook(final BookInfo book, Activity host) {
        if (book.isSing()) {
            AudioActivity.launch(view.getContext(), book, false);
            return;
        }
        CatelogInfo chapterInfo = BookDao.getCatalog(host, book.bookid, book.currentCatelogId);
        if (chapterInfo != null) {
            // Marks the source as the cloud shelf before the entry goes to the reader or to
            // openChapter.
            chapterInfo.openFrom = "云书架";
            if (chapterInfo.isAvailable(book.isSing())) {
                // Resumes at the chapter's saved currentPos.
                ReaderUtils.intoReader(host, chapterInfo, chapterInfo.currentPos);
            } else {
                // Before loading an unavailable chapter, a stored entry whose isdownload is "0" is
                // rewritten as "1" through a fresh CatelogInfo carrying only the book and chapter
                // ids.
                if ("0".equals(chapterInfo.isdownload)) {
                    CatelogInfo info = new CatelogInfo(book.bookid, chapterInfo.catelogid);
                    info.isdownload = "1";
                    BookDao.saveCatalog(host, info);
                }
                openChapter(book, chapterInfo);
            }
        } else {
            // No local catalog entry for the current chapter: only a toast is shown and nothing
            // opens.
            ToastUtils.showTextShort(host.getResources().getString(R.string.preload_loading_fail));
        }
    }

    /**
     * Fetches the read-progress list with size 20 and replaces the shown data; a null or list-less
     * reply shows the empty view, and errors are dropped without any view change.
     */
    public final void loadReadProgress(CloudShelfReadingRecordBookInfoBean bookInfoBean) {
        Observable.create(new ObservableOnSubscribe<BookReadProgressBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookReadProgressBeanInfo> emitter) throws Exception {
                try {
                    BookReadProgressBeanInfo bookReadProgressBeanInfo = BookApiService.getInstance(view.getContext()).getReadProgress("2", bookInfoBean.bookId, "", 20);
                    emitter.onNext(bookReadProgressBeanInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookReadProgressBeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    // Registered so release can dispose of it if the screen closes before the
                    // reply arrives.
                    requestManager.put("deleteItemFromNet", d);
                }
            }

            @Override
            public void onNext(BookReadProgressBeanInfo bookReadProgressBeanInfo) {
                if (bookReadProgressBeanInfo != null && bookReadProgressBeanInfo.isContainList()) {
                    // The reply is treated as page one, so page returns to 1 before the list is
                    // replaced.
                    setPage(false);
                    List<CloudShelfReadingRecordBookInfoBean> list = bookReadProgressBeanInfo.list;
                    view.setShelfData(list, true);
                    // Only hasMore equal to 1 keeps load-more on; any other value turns it off.
                    if (bookReadProgressBeanInfo.hasMore != 1) {
                        view.setLoadMore(false);
                    } else {
                        view.setLoadMore(true);
                    }
                } else {
                    view.showEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Comics open straight in the comic reader from the stored catalog entry, with the shelf
     * activity's simple name as the source; there is no chapter-load path here.
     */
    public final void openComic(BookInfo book, Activity host) {
        ComicCatalogInfo chapterInfo = BookDao.getComicCatalog(host, book.bookid, book.currentCatelogId);
        if (chapterInfo != null) {
            ReaderUtils.intoReader(host, chapterInfo, true, CloudBookShelfActivity.class.getSimpleName());
        } else {
            ToastUtils.showTextShort(host.getResources().getString(R.string.preload_loading_fail));
        }
    }

    public void addBookFromNet(String bookId, boolean isComic) {
        // The view's context must be an AbsLoadActivity, since its dialog methods are used here
        // and in AddToShelfTask.
        AbsLoadActivity host = (AbsLoadActivity) view.getContext();
        EventRecorder.recordEvent(host, "p_center_cloudself", "person_center_cloudself_addself_value", 1L);
        // Offline: toast and return before the dialog is shown, so nothing needs dismissing.
        if (!NetworkUtils.isNetworkAvailable(host)) {
            ToastUtils.showResShort(R.string.net_work_notuse);
            return;
        }
        // Shown here and dismissed by AddToShelfTask on each of its return paths.
        host.showDialog();
        ThreadPool.execute(new AddToShelfTask(bookId, isComic));
    }

    /**
     * Runs on the ThreadPool pool. It fetches book info, stores the chapters through the
     * comic or book factory, then records the book on the shelf.
     */
    public class AddToShelfTask implements Runnable {
        public String bookId;
        public boolean isComic;

        public AddToShelfTask(String bookId, boolean isComic) {
            this.bookId = bookId;
            this.isComic = isComic;
        }

        @Override
        public void run() {
            AbsLoadActivity host = (AbsLoadActivity) view.getContext();
            BookInfoResBeanInfo bookInfo = null;
            try {
                // A failed request is only logged; bookInfo stays null and the run falls through
                // to the add_book_shelf_fail_retry toast.
                bookInfo = BookApiService.getInstance(host).getBookInfo(bookId, 1);
            } catch (Exception e) {
                ALog.logException(e);
            }
            if (bookInfo != null && bookInfo.getBookInfoBean() != null && bookInfo.getBookInfoBean().getBookDetailInfoResBean() != null) {
                int marketStatus = bookInfo.getBookInfoBean().getBookDetailInfoResBean().getMarketStatus();
                // Status 2 or 10 ends the task with the book_down_shelf message and stores
                // nothing.
                if (marketStatus == 2 || marketStatus == 10) {
                    ToastUtils.showTextShort(host.getString(R.string.book_down_shelf));
                    host.dissMissDialog();
                    return;
                }
            }
            if (bookInfo != null && bookInfo.getBookInfoBean() != null && bookInfo.getBookInfoBean().getBookDetailInfoResBean() != null) {
                // Comics and books carry their chapter lists in different fields, so isComic picks
                // which one is read.
                List chapters = null;
                if (isComic) {
                    chapters = bookInfo.getBookInfoBean().getComicChapters();
                } else {
                    chapters = bookInfo.getBookInfoBean().getBookChapterBeanList();
                }
                // An empty chapter list stops the task before anything is saved.
                if (ListUtils.isEmpty(chapters)) {
                    ToastUtils.showTextShort(host.getResources().getString(R.string.add_book_shelf_fail_retry));
                    host.dissMissDialog();
                    return;
                }
                if (isComic) {
                    ComicBookFactory.addToShelf(host, chapters, bookInfo.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                } else {
                    BookInfoFactory.addToShelf(host, chapters, bookInfo.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                }
                // After the factory has stored the chapters, a fresh BookInfo holding only the id,
                // hasRead = 1 and the flag set by addBookToShelf is saved.
                BookInfo book = new BookInfo();
                book.bookid = bookId;
                book.hasRead = 1;
                book.addBookToShelf();
                // Copies the shared ReaderFromBuilder source as a JSON string when one is set.
                JSONObject readerFrom = ReaderFromBuilder.readerFrom;
                if (readerFrom != null) {
                    book.readerFrom = readerFrom.toString();
                }
                BookDao.saveBook(host, book);
                // Called only after saveBook has run, so the view sees the new shelf entry.
                view.referenceAdapter();
            } else {
                ToastUtils.showTextShort(host.getResources().getString(R.string.add_book_shelf_fail_retry));
            }
            host.dissMissDialog();
        }
    }

    /**
     * Loads a chapter that is not yet available. The book's first chapter goes through
     * BookCatalogRepository on an io thread behind a progress dialog; any other chapter is handed
     * to the host's loadChapter along with a BookShelfEntry.
     */
    public final void openChapter(final BookInfo bookInfo, final CatelogInfo catelogInfo) {
        final AbsLoadActivity host = (AbsLoadActivity) view.getContext();
        CatelogInfo first = BookDao.getFirstCatalog(host, bookInfo.bookid);
        // Matched by catelogid against the book's first stored catalog entry.
        if (TextUtils.equals(catelogInfo.catelogid, first.catelogid)) {
            Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<ComicLoadResult> e) throws Exception {
                    ComicLoadResult ret = BookCatalogRepository.getInstance().loadBook(host, bookInfo.bookid, false);
                    ret.setPending(bookInfo.isSing());
                    e.onNext(ret);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ComicLoadResult>() {
                @Override
                public void onStart() {
                    host.showDialog();
                }

                @Override
                public void onError(Throwable e) {
                    host.dissMissDialog();
                }

                @Override
                public void onNext(ComicLoadResult result) {
                    host.dissMissDialog();
                    // A null result shows net_work_notcool; a failed one goes to
                    // ReaderUtils.dialogOrToast with the result's own message.
                    if (result == null) {
                        ALog.log("LoadResult null");
                        host.showMessage(R.string.net_work_notcool);
                    } else if (result.isSuccess()) {
                        // needsRetry true opens AudioActivity instead of the reader; otherwise the
                        // catalog entry is read again from BookDao so the reader gets the stored
                        // currentPos.
                        if (result.needsRetry()) {
                            AudioActivity.launch(host, bookInfo, false);
                        } else {
                            CatelogInfo cataLogInfoSelf = BookDao.getCatalog(host, result.catalog.bookid, result.catalog.catelogid);
                            ReaderUtils.intoReader(host, cataLogInfoSelf, cataLogInfoSelf.currentPos);
                        }
                    } else {
                        ALog.log("LoadResult:" + result.code);
                        ReaderUtils.dialogOrToast(host, result.getMessage(host), true, bookInfo.bookid);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
            return;
        }
        BookShelfEntry bsEntry = new BookShelfEntry("3", bookInfo);
        // The entry carries the host's simple class name as its detail.
        bsEntry.detail = host.getClass().getSimpleName();
        bsEntry.label = "10";
        host.loadChapter(host, catelogInfo, bookInfo, bsEntry);
    }

    /**
     * true advances page by one and false resets it to 1. A failed later page steps it back.
     */
    public void setPage(boolean isLoadMore) {
        // From page 2 a load-more moves to 3, while a refresh sets 1 whatever the previous value
        // was.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
    }

    /**
     * A failed first page swaps in the no-network view; a failed later page shows
     * request_data_failed and steps page back, so the next load-more asks for it again.
     */
    private void showLoadFailure(boolean isFirstPage) {
        if (isFirstPage) {
            view.showNoNetView();
        } else {
            page--;
            view.showMessage(R.string.request_data_failed);
        }
    }

    public CellRechargeBean getRechargeBean() {
        return rechargeBean;
    }

    /**
     * Logs the continue-read event; comics then go to openComic, and everything else, audio books
     * included, goes to openBook.
     */
    public void continueRead(BookInfo book) {
        Activity host = (Activity) view.getContext();
        EventRecorder.recordEvent(host, "p_center_cloudself", "person_center_cloudself_continueread_value", 1L);
        if (book != null && book.isComic()) {//漫画
            openComic(book, host);
        } else {
            openBook(book, host);
        }
    }

    /**
     * Fills the list from the locally stored HTTP cache entry under key "213".
     */
    public final void loadCacheShelf() {
        Observable.create(new ObservableOnSubscribe<CloudShelfReadingRecordBean>() {
            @Override
            public void subscribe(ObservableEmitter<CloudShelfReadingRecordBean> emitter) {
                try {
                    CloudShelfReadingRecordBean cloudShelfBean = new CloudShelfReadingRecordBean();
                    HttpCacheInfo httpCacheInfo = BookDao.getHttpCache(view.getContext(), "213");
                    if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response)) {
                        // the cached response is parsed in whichever format the setting selects
                        if (PrefsManager.getInstance(view.getContext()).isCloudSelfCacheEnabled()) {
                            cloudShelfBean.parseJSON(new JSONObject(httpCacheInfo.response));
                        } else {
                            BookReadProgressBeanInfo bookReadProgressBeanInfo = new BookReadProgressBeanInfo();
                            bookReadProgressBeanInfo.parseJSON(new JSONObject(httpCacheInfo.response));
                            if (bookReadProgressBeanInfo.isContainList()) {
                                cloudShelfBean.setList(bookReadProgressBeanInfo.list);
                            }
                        }
                    }
                    // Emitted even when nothing was cached, so onNext chooses between showing data
                    // and the no-network view.
                    emitter.onNext(cloudShelfBean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudShelfReadingRecordBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    requestManager.put("getCloudShelfDataFromCache", d);
                }
            }

            @Override
            public void onNext(CloudShelfReadingRecordBean cloudShelfBean) {
                if (cloudShelfBean.isContailData()) {
                    view.setShelfData(cloudShelfBean.getList(), false);
                    // Load-more stays off for cached data, and page is left unchanged.
                    view.setLoadMore(false);
                } else {
                    view.showNoNetView();
                }
            }

            // Parse errors are dropped, leaving the view as it was.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the cache when the device is offline and the first network page otherwise; page itself
     * is not reset here.
     */
    public void refresh() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            loadCacheShelf();
        } else {
            loadShelf(true);
        }
    }

    public void initRechargeBean() {
        // Only readRecordTopBean is kept from the parsed MakeUp231BeanInfo; on a parse failure the
        // exception is printed and rechargeBean keeps its previous value.
        String data231 = PrefsManager.defaultInstance().getData231();
        if (!TextUtils.isEmpty(data231)) {
            try {
                rechargeBean = new MakeUp231BeanInfo().parseJSON(new JSONObject(data231)).readRecordTopBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requests one page of 20 records for the current page value and reports data, an empty shelf,
     * failure or no more data to the view.
     */
    public final void loadShelfData(final boolean isFirstPage) {
        Observable<CloudShelfReadingRecordBean> observable = Observable.create(new ObservableOnSubscribe<CloudShelfReadingRecordBean>() {
            @Override
            public void subscribe(ObservableEmitter<CloudShelfReadingRecordBean> emitter) {
                CloudShelfReadingRecordBean result = null;
                try {
                    // page is read when the request runs on the io thread, not when loadShelfData
                    // is called, so it sends whatever setPage left.
                    result = BookApiService.getInstance(view.getContext()).getCloudReadingRecord(CloudShelfPresenter.this.page + "", "20");
                } catch (Exception e) {
                    ALog.logException(e);
                }
                // A failed request is logged and emitted as null, which reaches onError as an
                // error. onError handles it like onNext's failure branch and also runs
                // stopReference.
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
        DisposableObserver<CloudShelfReadingRecordBean> observer = new DisposableObserver<CloudShelfReadingRecordBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                showLoadFailure(isFirstPage);
                view.stopReference();
            }

            @Override
            public void onNext(CloudShelfReadingRecordBean cloudShelfBean) {
                if (cloudShelfBean != null && cloudShelfBean.isSuccess()) {
                    if (cloudShelfBean.isContailData()) {
                        // The first page passes true to setShelfData and later pages pass false.
                        if (isFirstPage) {
                            view.setShelfData(cloudShelfBean.getList(), true);
                        } else {
                            view.setShelfData(cloudShelfBean.getList(), false);
                        }
                        if (cloudShelfBean.hasMore != 1) {
                            view.setLoadMore(false);
                        } else {
                            view.setLoadMore(true);
                        }
                    } else {
                        // An empty successful reply means an empty shelf on page one but only a
                        // no_more_data message on later pages; page is not stepped back in that
                        // case.
                        if (isFirstPage) {
                            view.showEmptyView();
                        } else {
                            view.showMessage(R.string.no_more_data);
                        }
                    }
                } else {
                    showLoadFailure(isFirstPage);
                }
                // Runs after every delivered result, success or failure; onError runs it too.
                view.stopReference();
            }

            @Override
            public void onComplete() {

            }
        };
        // subscribeOn puts the request on io even though it follows observeOn, and results are
        // still delivered on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        // The observer itself is the Disposable registered for release.
        requestManager.put("getCloudBookShelfInfo", (Disposable) observer);
    }
}
