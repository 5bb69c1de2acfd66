/*
 * Drives a shelf recommendation view: it opens the reader or the detail page for a recommended
 * book, adds a book to the shelf and loads the recommendation list. Each long task runs in an
 * RxJava chain on the io scheduler and delivers its result on the Android main thread. Each chain
 * stores its subscription in the shared DisposableManager under a fixed key, so dispose() can
 * cancel pending work before the view goes away. User actions log a click that carries the list
 * position. Successful actions report a step through recordAction on the thread pool.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.api.BookApiService;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.AppSdkFacade;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import executor.ThreadPool;
import app.bookshelf.sync.BookInfoFactory;
import app.contract.ShelfRcbView;
import app.core.AppContextHolder;
import rx.disposable.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the DisposableManager that every Rx chain in this presenter registers with.
 */
public class BookDetailPresenter2 {
    /**
     * Supplies the Activity used as context for database, API and string lookups, and receives
     * every UI callback here.
     */
    public ShelfRcbView view;
    /**
     * Keys used here are "skipToReader", "addToShelf" and "requestShelfRcb", one for each kind of
     * operation.
     */
    public DisposableManager disposables = new DisposableManager();

    public BookDetailPresenter2(ShelfRcbView view) {
        this.view = view;
    }

    /**
     * Opens the reader for a recommended book. It first tries the book already saved in the
     * database, and only when that fails does it load the book in the background. The pos value is
     * only logged.
     */
    public void openReader(final BookDetailInfoResBean detail, int pos) {
        if (detail == null) {
            return;
        }
        // The position is sent as a string extra, so pos 3 becomes "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("position", pos + "");
        AppSdkFacade.getInstance().logClick("sjsjtj", "tjydq", detail.bookId, map, "");

        // Fast path: a saved book whose current chapter is available for its isSing() state opens
        // at once, with no network call and no recordAction.
        BookInfo bookInfo = BookDao.queryBook(view.getActivity(), detail.bookId);
        if (bookInfo != null) {
            CatelogInfo catelogInfo = BookDao.getCatalog(view.getActivity(), bookInfo.bookid, bookInfo.currentCatelogId);
            // A missing or unavailable chapter does not return here; control falls through to the
            // remote load below.
            if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader(view.getActivity(), catelogInfo, catelogInfo.currentPos);
                return;
            }
        }

        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<ComicLoadResult> e) {
                        try {
                            // Any exception thrown by the load goes to onError and ends in the
                            // failure toast.
                            ComicLoadResult catalog = BookCatalogRepository.getInstance().loadBook(view.getActivity(), detail.bookId, false);
                            e.onNext(catalog);
                        } catch (Exception ex) {
                            e.onError(ex);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComicLoadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            // The subscription is stored only while it is still live. dispose()
                            // then cancels a pending load so no callback reaches a gone view.
                            disposables.put("skipToReader", d);
                        }
                    }

                    @Override
                    public void onNext(ComicLoadResult rs) {
                        if (rs != null && rs.isSuccess() && rs.catalog != null) {
                            // Reads the book and its current chapter back from the database by
                            // rs.catalog.bookid, instead of using the catalog object it was given.
                            BookInfo b = BookDao.queryBook(view.getActivity(), rs.catalog.bookid);
                            if (b != null) {
                                CatelogInfo catalog = BookDao.getCatalog(view.getActivity(), b.bookid, b.currentCatelogId);
                                // If the book exists but its chapter is null, nothing is shown: no
                                // reader and no toast.
                                if (catalog != null) {
                                    ReaderUtils.intoReader(view.getActivity(), catalog, catalog.currentPos);
                                    // Step 10 is recorded only when the reader was actually
                                    // opened.
                                    recordAction(b.bookid, 10);
                                }
                            } else {
                                view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                            }
                        } else {
                            // A null or unsuccessful result, or one without a catalog, gets the
                            // same failure toast as onError.
                            view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reports a step (book id plus a position code) as fire-and-forget work on ThreadPool. Any
     * exception is swallowed, so a failed report never reaches the caller. The codes used in this
     * class are 10 after the reader opens, 2 after the detail page opens and 5 after a shelf add.
     * These tasks are not registered in disposables, so dispose() does not stop them.
     */
    public final void recordAction(final String bookId, final int position) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApiService.getInstance(view.getActivity()).saveStep(bookId, position);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Logs the click, opens the detail page at once and records step 2. Nothing here is
     * asynchronous, so no disposable is kept.
     */
    public void openDetail(BookDetailInfoResBean detail, int pos) {
        if (detail == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position", pos + "");
        AppSdkFacade.getInstance().logClick("sjsjtj", "tjxq", detail.bookId, map, "");

        // The cast requires view.getActivity() to return an Activity.
        BookDetailActivity.launch((Activity) view.getActivity(), detail.bookId);
        recordAction(detail.bookId, 2);
    }

    /**
     * Cancels the registered chains, so their callbacks no longer reach the view; recordAction
     * tasks keep running.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.disposeAll();
        }
    }

    /**
     * 加入书架
     */
    public void addToShelf(final BookDetailInfoResBean detail, int pos) {
        // Adds the book to the shelf. It fetches the full detail for this single id from the
        // server, saves it, and then tells the view which id was shelved.
        if (detail == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position", pos + "");
        AppSdkFacade.getInstance().logClick("sjsjtj", "tjsj", detail.bookId, map, "");
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) {
                        try {
                            // Checks again inside the background task. An empty bookId ends
                            // without emitting anything, so the view is neither updated nor shown
                            // a toast.
                            if (detail == null || TextUtils.isEmpty(detail.bookId)) {
                                return;
                            }
                            List<String> ids = new ArrayList<>();
                            ids.add(detail.bookId);
                            BookDetailListBeanInfo detailListBeanInfo = BookApiService.getInstance(view.getActivity()).getBookDetailsList(ids);
                            // Only a public status of "0" counts as success. Any other status, or
                            // a null response or public bean, shows the add-shelf failure toast.
                            if (detailListBeanInfo == null || detailListBeanInfo.publicBean == null || !"0".equals(detailListBeanInfo.publicBean.getStatus())) {
                                e.onError(null);
                                return;
                            }

                            List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = detailListBeanInfo.listBookDetailBean;
                            if (listBookDetailBean != null && listBookDetailBean.size() > 0) {
                                // Each non-null entry is first stored through
                                // BookInfoFactory.addToShelf. Then a second BookInfo with only the
                                // id, hasRead 1, the shelf flag and readerFrom is saved, and its
                                // id is emitted. A response with several entries therefore emits
                                // several ids.
                                for (BookInfoResBeanInfo.BookInfoResBean book : listBookDetailBean) {
                                    if (book != null) {
                                        BookInfoFactory.addToShelf(view.getActivity(), book.getBookChapterBeanList(), book.getBookDetailInfoResBean(), true, null);
                                        BookInfo s = new BookInfo();
                                        s.bookid = book.getBookDetailInfoResBean().bookId;
                                        s.hasRead = 1;
                                        s.addBookToShelf();
                                        // readerFrom is a shared static JSONObject; its string
                                        // form is captured at save time when it is set.
                                        JSONObject json = ReaderFromBuilder.readerFrom;
                                        if (json != null) {
                                            s.readerFrom = json.toString();
                                        }
                                        BookDao.saveBook(view.getActivity(), s);
                                        // Posts event 110116 to "MainShelfFragment" after each
                                        // saved book, from the io thread.
                                        EventBusUtils.sendMessage(110116, "MainShelfFragment", null);
                                        e.onNext(s.bookid);
                                    }
                                }
                            } else {
                                e.onError(null);
                            }
                        } catch (Exception ex) {
                            // An exception raised partway through the loop, after some books are
                            // already saved, still ends in the failure toast.
                            e.onError(null);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            disposables.put("addToShelf", d);
                        }
                    }

                    @Override
                    public void onNext(String bookId) {
                        // An empty id is ignored. Otherwise the view marks the book as shelved and
                        // step 5 is recorded.
                        if (!TextUtils.isEmpty(bookId)) {
                            view.updateShelfViewStatus(bookId);
                            recordAction(bookId, 5);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToastMsg(view.getActivity().getString(R.string.str_addshelf_fail));
                    }

                    @Override
                    public void onComplete() {
                    }
                }
                );
    }

    /**
     * load rcb
     */
    public void loadRecommend() {
        // Without rcbConfig nothing is requested and no loading indicator appears.
        if (AppContextHolder.rcbConfig == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ShelfRcbBooksInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ShelfRcbBooksInfo> e) {
                        try {
                            PrefsManager pm = PrefsManager.getInstance(view.getActivity());
                            String booksSort = pm.getBooksSort();
                            List<BookInfo> bookInfos = null;
                            // Sort values "0" and "1" both query every saved book.
                            if (TextUtils.equals(booksSort, "0")) {
                                bookInfos = BookDao.queryAllBooks(view.getActivity());
                            } else if (TextUtils.equals(booksSort, "1")) {
                                bookInfos = BookDao.queryAllBooks(view.getActivity());
                            }

                            List<String> bookIds = new ArrayList<>();
                            // Sends at most the first 50 books in query order, keeping only those
                            // with bookfrom == 1. For example, 70 books of which 20 of the first
                            // 50 have bookfrom 1 give 20 ids, and a shelf of 10 books stops at i
                            // == 10.
                            for (int i = 0; i < 50; i++) {
                                if (i >= bookInfos.size()) {
                                    break;
                                }
                                BookInfo bi = bookInfos.get(i);
                                if (bi != null) {
                                    if (bi.bookfrom == 1)
                                        bookIds.add(bi.bookid);
                                }
                            }
                            // Turns whatever getPersonReadPref returns into its string form by
                            // concatenation.
                            String personRead = pm.getPersonReadPref() + "";

                            // The request carries the shelf ids, the configured rcbBookId,
                            // personRead and a fixed 0.
                            ShelfRcbBooksInfo webShelfRcb = BookApiService.getInstance(view.getActivity())
                                    .getShelfRecommend(bookIds, AppContextHolder.rcbConfig.rcbBookId, personRead, 0);
                            e.onNext(webShelfRcb);
                        } catch (Exception ex) {
                            e.onError(ex);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShelfRcbBooksInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            disposables.put("requestShelfRcb", d);
                        }
                        // The loading indicator is shown as soon as the subscription starts,
                        // before the request returns.
                        view.showRcbLoadding();
                    }

                    @Override
                    public void onNext(ShelfRcbBooksInfo shelfRcbBooks) {
                        // Books are shown only for a successful response that contains books; any
                        // other result shows the empty view.
                        if (shelfRcbBooks != null && shelfRcbBooks.isSuccess()
                                && shelfRcbBooks.isContailBooks()) {
                            view.hideRcbLoadding();
                            view.setRcbBooksData(shelfRcbBooks);
                        } else {
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideRcbLoadding();
                        // On error, the load-failed toast is shown when the network is available;
                        // offline, the empty view is shown instead.
                        if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                            view.showToastMsg(view.getActivity().getString(R.string.load_data_failed));
                        } else {
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
