/*
 * Runs the teenager-mode bookshelf: it loads shelf books from the local database, deletes them,
 * and opens a clicked book in the reader. Opening a book first looks up the book's current catalog
 * entry in the database. If that entry is missing, the chapter list is fetched from the server. If
 * the entry is not available yet, the chapter is loaded in the background. Either path ends in
 * readBook, which stamps the read time and then either jumps straight into the reader or hands the
 * cover view to ShelfHelper for a shared-cover transition. Background work runs on ThreadPool or
 * RxJava io threads, and the Rx subscriptions are kept in disposables under fixed keys.
 */
package app.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.HeaderAndFooterRecyclerView;
import com.tormedex.view.teenager.TeeShelfItemBookView;

import app.api.BookApiService;
import executor.ThreadPool;
import app.bookshelf.sync.BookInfoFactory;
import app.bookshelf.sync.BookShelfEntry;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.ChannelUtils;
import app.common.DeviceUtils;
import app.common.EventRecorder;
import app.common.PrefsManager;
import app.contract.BookShelfView;
import rx.disposable.DisposableManager;
import app.popup.ToastUtils;
import app.common.AppSdkFacade;
import helper.ShelfHelper;

import java.util.ArrayList;
import java.util.List;

public class TeeShelfPresenter {

    public Activity activity;
    public ShelfHelper fragmentHelper;
    public BookShelfView bookShelfView;
    /**
     * Each request stores its Disposable under its own key: "requestBooKCate" for the catalog
     * fetch and "loadChapter" for the chapter load.
     */
    public DisposableManager disposables = new DisposableManager();//管理请求生命周期

    /**
     * Holds the uptime of the previous and the latest accepted-for-check tap, in that order;
     * readBook compares the two to drop double taps.
     */
    public long[] tapTimes = new long[2];

    public TeeShelfPresenter(FragmentActivity activity, BookShelfView bookShelfView) {
        this.bookShelfView = bookShelfView;
        this.activity = activity;
        fragmentHelper = new ShelfHelper(activity);
    }


    /**
     * Shows a progress dialog, queues the removal, then closes the dialog, returns the view to
     * editable state and reports success.
     */
    public void deleteBooks(final List<BookInfo> bookInfoList) {
        TeenagerActivity context = (TeenagerActivity) bookShelfView.getContext();
        if (context != null) {
            context.showDialog(bookShelfView.getContext().getString(R.string.str_deletebooks));
        }
        //开始删除书籍
        deleteBooksFromDb(bookInfoList);
        context.dissMissDialog();
        bookShelfView.setEditable(true);
        ToastUtils.showTextShort("删除书籍成功");
    }


    /**
     * Falls back to an empty string when there is no helper, so callers comparing ids never get
     * null from this path.
     */
    public CharSequence getSelectedBookId() {
        if (fragmentHelper != null) {
            return fragmentHelper.getBookId();
        }
        return "";
    }


    /**
     * Only a "0" flag is flipped to "1"; any other value leaves both the object and the database
     * untouched. The caller's catalog object is changed in memory, and a fresh CatelogInfo
     * carrying just the book id, catalog id and flag is what gets saved.
     */
    public final void markCatalogDownloaded(BookInfo book, CatelogInfo catelog) {
        if (catelog != null) {
            if ("0".equals(catelog.isdownload)) {
                catelog.isdownload = "1";
                CatelogInfo catelogInfo = new CatelogInfo(book.bookid, catelog.catelogid);
                catelogInfo.isdownload = catelog.isdownload;
                BookDao.saveCatalog(bookShelfView.getContext(), catelogInfo);
            }
        }
    }

    /**
     * Used when the database has no catalog row for the book's current chapter. It fetches chapter
     * info from the server on an io thread and stores the returned chapters. It then reads back
     * the current chapter, or the book's first chapter if that id is still absent.
     */
    public final void loadCatalogAndOpen(final BookInfo book, final ImageView imageView) {
        final TeenagerActivity activity = (TeenagerActivity) bookShelfView.getContext();
        if (activity != null) {
            activity.showDialog();
        }
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<CatelogInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<CatelogInfo> emitter) {
                try {
                    BookInfoResBeanInfo.ChapterInfoResBeanInfo resBeanInfo = BookApiService.getInstance(activity)
                            .getChapterInfo(book, book.marketId, "", "", book.currentCatelogId, "");
                    CatelogInfo catelogInfo = null;
                    // Only a status of "0" counts as success; any other status leaves catelogInfo
                    // null, which the main-thread side treats as a load failure.
                    if ("0".equals(resBeanInfo.getPublicBean().getStatus())) {
                        List<BookInfoResBeanInfo.ChapterInfo> chapterInfoList = resBeanInfo.getChapterInfoList();
                        if (chapterInfoList != null && !chapterInfoList.isEmpty()) {
                            List<BookInfoResBeanInfo.ChapterInfo> resChapterInfoList = new ArrayList<>();
                            // The chapters are copied into a new list before being handed to
                            // BookInfoFactory.saveChapters.
                            resChapterInfoList.addAll(chapterInfoList);
                            //目录
                            BookInfoFactory.saveChapters(activity, resChapterInfoList, book.bookid, null);
                        }
                        catelogInfo = BookDao.getCatalog(activity, book.bookid, book.currentCatelogId);
                        if (catelogInfo == null) {
                            catelogInfo = BookDao.getFirstCatalog(activity, book.bookid);
                        }
                    }
                    emitter.onNext(catelogInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<CatelogInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (!disposable.isDisposed()) {
                            disposables.put("requestBooKCate", disposable);
                        }
                    }

                    @Override
                    public void onNext(final CatelogInfo catelog) {


                        // On success the dialog stays up, because fetchAndOpenChapter dismisses it
                        // once the chapter load reports back.
                        if (catelog != null) {
                            fetchAndOpenChapter(activity, book, catelog, imageView);
                        } else {
                            ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
                            activity.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
                        activity.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void refreshBooks() {
        bookShelfView.finishEdit();
    }


    /**
     * The sort preference picks the query: "0" returns every book, "1" returns books through
     * queryBooksByType. Any other value returns null, which loadBooksFromLocal treats as nothing
     * to show.
     */
    public final List<BookInfo> getShelfBooks() {
        List<BookInfo> bookInfoList = null;
        String sortType = PrefsManager.getInstance(bookShelfView.getContext()).getBooksSort();
        if (TextUtils.equals(sortType, "0")) {
            bookInfoList = BookDao.queryAllBooks(bookShelfView.getContext());
        } else if (TextUtils.equals(sortType, "1")) {
            bookInfoList = BookDao.queryBooksByType(bookShelfView.getContext());
        }
        return bookInfoList;
    }

    /**
     * open book
     */
    public final void openBook(TeenagerActivity teenagerActivity, BookInfo book, CatelogInfo catelog, ImageView view) {
        readBook(teenagerActivity, book, catelog, null, view);
    }

    /**
     * when user click book in shelf, open the book,and updata view time in db.
     * 用户在书架上点击书籍调用
     */
    public void onBookClick(BookInfo bookInfo, ImageView bookCover) {
        AppSdkFacade.getInstance().logClick("sj", "book", bookInfo.bookid, null, null);
        EventRecorder.recordEvent(bookShelfView.getContext(), "c002", "打开图书", 1);
        EventRecorder.recordEvent(bookShelfView.getContext(), "b_shelf", "book_shelf_readerinto_value", 1L);
        if (fragmentHelper.getPendingFlag().get()) {
            fragmentHelper.getPendingFlag().set(false);
        }
        openBookChapters(bookInfo, bookCover);
    }

    /**
     * Builds a cold Observable that loads the chapter through BookCatalogRepository when
     * subscribed. It emits one result (possibly null) and completes. The shelf entry is tagged
     * with type "3", label "10" and the host activity's simple class name.
     */
    public io.reactivex.Observable<ComicLoadResult> createChapterLoader(final TeenagerActivity activity, final BookInfo book, final CatelogInfo catelog) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                BookShelfEntry entry = new BookShelfEntry("3", book);
                entry.detail = ((TeenagerActivity) bookShelfView.getContext()).getActivity().getClass().getSimpleName();
                entry.label = "10";
                ComicLoadResult comicLoadResult = BookCatalogRepository.getInstance().loadChapter(TeeShelfPresenter.this.activity, book, catelog, entry);
                // Attaching the requested catalog lets subscribers know which chapter the result
                // belongs to.
                if (comicLoadResult != null) {
                    comicLoadResult.catalog = catelog;
                }
                emitter.onNext(comicLoadResult);
                emitter.onComplete();
            }
        });
    }

    public final void deleteBooksFromDb(final List<BookInfo> bookInfoList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // An empty list skips both database calls; books and their catalogs are removed
                // together in that order.
                if (bookInfoList.size() > 0) {
                    //删除数据库中的书籍
                    BookDao.removeBooks(activity, bookInfoList);
                    BookDao.removeCatalogs(activity, bookInfoList);
                }
            }
        });
    }

    /**
     * Waits 2000 ms before reloading the list, giving the reader transition started in readBook
     * time to run first.
     */
    public final void loadBooksDelayed() {
        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                loadBooksFromLocal();
            }
        }, 2000L);
    }

    public void showShelfFragment() {
        fragmentHelper.sendEvent(110016, "TeeShelfFragment");
    }

    /**
     * Any Throwable from the query is reported and swallowed. In that case bookInfoList stays null
     * and the view keeps its current list.
     */
    public void loadBooksFromLocal() {
        ALog.d("TeeShelfPresenter getBookFromLocal");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<BookInfo> bookInfoList = null;
                try {
                    bookInfoList = getShelfBooks();
                } catch (Throwable throwable) {
                    EventRecorder.reportException(new Throwable("dz:getBookFromLocal", throwable));
                }
                if (bookInfoList != null) {
                    bookShelfView.setBookList(bookInfoList);
                    ALog.d("refreshShelf", "getBookFromLocal  setBookShlefData addItems");
                }
            }
        });
    }

    /**
     * Stamps the book's last-read time first, so the shelf ordering reflects this open whichever
     * path follows. Dual-screen devices with the mode enabled, and devices where getFreeMemory is
     * below 512, go straight to the reader. Other devices go through the double-tap guard and the
     * cover transition.
     */
    public final void readBook(final TeenagerActivity teenagerActivity, BookInfo book,
                               final CatelogInfo catelog, ComicCatalogInfo comicCatelog, final ImageView view) {
        // A sparse BookInfo with only bookid and time is passed to updateBook.
        BookInfo record = new BookInfo();
        record.time = System.currentTimeMillis() + "";
        record.bookid = book.bookid;
        BookDao.updateBook(teenagerActivity, record);
        if (ChannelUtils.isDualScreen(teenagerActivity) && ChannelUtils.isDualScreenEnabled(teenagerActivity)) {
            if (book.isComic()) {
                ReaderUtils.intoReader(teenagerActivity, comicCatelog, true);
            } else {
                ReaderUtils.intoReader(teenagerActivity, catelog, catelog.currentPos);
            }
            return;
        }
        if (DeviceUtils.getFreeMemory() < 512L) {
            if (book.isComic()) {
                ReaderUtils.intoReader(teenagerActivity, comicCatelog, true);
            } else {
                ReaderUtils.intoReader(teenagerActivity, catelog, catelog.currentPos);
            }
        } else {
            teenagerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The array can be reset, so it is recreated here before the shift below reads
                    // it.
                    if (tapTimes == null) {
                        tapTimes = new long[2];
                    }
                    // ignore a tap that follows the previous one within 500 ms
                    System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                    tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                    // Example: previous tap at 1000 and this one at 1300 gives 1300 < 1500, so the
                    // tap is ignored; a tap at 1600 passes. With the initial zeros, the first tap
                    // passes once uptime reaches 500.
                    if (tapTimes[1] >= tapTimes[0] + 500) {
                        Bundle bundle = new Bundle();
                        if (book.isComic()) {
                            bundle.putSerializable("catelog_info", comicCatelog);
                            bundle.putBoolean("is_comic_catelog", true);
                        } else {
                            bundle.putSerializable("catelog_info", catelog);
                        }
                        // tryOpenWithCover returning false means no cover transition was started,
                        // so the reader is opened directly instead.
                        if (!fragmentHelper.tryOpenWithCover(view, 110015, "TeeShelfFragment", bundle, record.bookid)) {
                            if (book.isComic()) {
                                ReaderUtils.intoReader(teenagerActivity, comicCatelog, true);
                            } else {
                                ReaderUtils.intoReader(teenagerActivity, catelog, catelog.currentPos);
                            }
                        }
                        // The delayed reload runs after either path, so the shelf reflects the new
                        // read time once the reader is up.
                        loadBooksDelayed();
                    }
                }
            });
        }
    }

    /**
     * Decides how to open a clicked book from its catalog row for currentCatelogId. An available
     * row opens at once. An unavailable row is marked downloaded and its chapter is loaded first.
     * A missing row triggers a server catalog fetch, except for books with bookfrom 2, which just
     * get a retry message.
     */
    public final void openBookChapters(BookInfo bookInfo, ImageView bookCover) {
        CatelogInfo catelog = BookDao.getCatalog(bookShelfView.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
        if (catelog != null) {
            if (catelog.isAvailable(bookInfo.isSing())) {
                openBook((TeenagerActivity) bookShelfView.getContext(), bookInfo, catelog, bookCover);
            } else {
                final TeenagerActivity activity = (TeenagerActivity) bookShelfView.getContext();
                activity.showDialog();
                markCatalogDownloaded(bookInfo, catelog);
                fetchAndOpenChapter(activity, bookInfo, catelog, bookCover);
            }
        } else {
            if (bookInfo.bookfrom == 2) {
                ToastUtils.showResShort(R.string.local_book_no_chapters_please_retry_add);
                bookShelfView.dissMissDialog();
                return;
            }
            loadCatalogAndOpen(bookInfo, bookCover);
        }
    }

    /**
     * Tells ShelfHelper which cover view to animate back to when returning to the shelf. With sort
     * "1" no view is sent. With sort "0" the visible children are searched for the item showing
     * the helper's current book id. Any other sort value sends nothing.
     */
    public void prepareSharedCover(HeaderAndFooterRecyclerView shelfRecyclerView) {

        String sortType = PrefsManager.getInstance(bookShelfView.getContext()).getBooksSort();
        if ("1".equals(sortType)) {
            fragmentHelper.notifyCover(null, 110016, "TeeShelfFragment");
        } else if ("0".equals(sortType)) {
            RecyclerView.LayoutManager layoutManager = shelfRecyclerView.getLayoutManager();
            // Only children currently attached to the layout manager are checked, so a book
            // scrolled off screen yields a null cover.
            int childCount = layoutManager.getChildCount();
            boolean isShare = false;
            for (int i = 0; i < childCount; i++) {
                View child = null;
                ImageView imageView = null;
                child = layoutManager.getChildAt(i);
                if (child instanceof TeeShelfItemBookView) {
                    TeeShelfItemBookView bookItemView = (TeeShelfItemBookView) child;
                    BookInfo info = bookItemView.getBookInfo();
                    if (info != null) {
                        if (TextUtils.equals(info.bookid, fragmentHelper.getBookId())) {
                            imageView = bookItemView.getImageViewBookCover();
                        }
                    }
                }
                if (imageView != null) {
                    isShare = true;
                    fragmentHelper.notifyCover(imageView, 110016, "TeeShelfFragment");
                    break;
                }
            }
            // Sending null tells the helper there is no matching view, rather than leaving it
            // without a notification.
            if (isShare == false) {
                fragmentHelper.notifyCover(null, 110016, "TeeShelfFragment");
            }
        }
    }

    /**
     * 加载章节并打开
     */
    public final void fetchAndOpenChapter(final TeenagerActivity teenagerActivity, final BookInfo book, final CatelogInfo catelog, final ImageView view) {
        io.reactivex.Observable<ComicLoadResult> observable = createChapterLoader(teenagerActivity, book, catelog)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<ComicLoadResult> observer = new io.reactivex.observers.DisposableObserver<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult result) {
                teenagerActivity.dissMissDialog();
                if (result == null) {
                    ALog.e("LoadResult null");
                    teenagerActivity.showMessage(R.string.net_work_notcool);
                } else {
                    if (result.isSuccess()) {
                        // The catalog is read again from the database so openBook gets the row as
                        // saved by the load rather than the caller's object.
                        CatelogInfo oldchapter = BookDao.getCatalog(teenagerActivity,
                                catelog.bookid, catelog.catelogid);
                        openBook(teenagerActivity, book, oldchapter, view);
                    } else {
                        ALog.e("LoadResult:" + result.code);
                        // A failed result supplies its own message, shown as a dialog or a toast
                        // by ReaderUtils.dialogOrToast.
                        ReaderUtils.dialogOrToast(teenagerActivity, result.getMessage(bookShelfView.getContext()));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ALog.e("load ex:" + throwable.getMessage());
                teenagerActivity.dissMissDialog();
            }

            @Override
            public void onComplete() {
                ALog.e("load onComplete");
            }
        };
        observable.subscribeWith(observer);
        // The observer is itself the Disposable, so it is stored under "loadChapter".
        disposables.put("loadChapter", (io.reactivex.disposables.Disposable) observer);
    }

    public void showMessage(String stringId) {
        bookShelfView.showToast(stringId);
    }
}
