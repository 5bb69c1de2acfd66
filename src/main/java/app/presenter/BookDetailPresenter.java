/*
 * Presenter for a book detail screen: it loads the book's detail off the main thread, hands it to
 * the view, builds menu state from the local database and pay module, and handles user actions
 * such as reading, downloading, adding to the shelf, sharing and opening the catalog or other
 * books. State shared across these paths is the bookInfo field, which either constructor or a
 * successful load sets, and which most actions reach through getBookDetailInfo and gate with
 * checkBookAvailable. Each background job is stored in subscriptions under a fixed key. Both
 * constructors register with EventBus, so onDestroy must run to unregister and dispose those jobs.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.detail.BookDetailChapterActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ShareBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import org.greenrobot.eventbus.EventBus;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.IssActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AppSdkFacade;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.EventRecorder;
import app.common.ListUtils;
import app.common.ReaderFromBuilder;
import app.contract.BookDetailView;
import app.popup.ToastUtils;
import rx.disposable.DisposableManager;
import app.share.ChannelChecker;
import util.JsonUtils;
import util.UrlBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BookDetailPresenter extends DetailBasePresenter {
    public BookDetailView view;
    public DisposableManager subscriptions = new DisposableManager();
    /**
     * Set only by the id constructor; getBookId prefers the id inside bookInfo's detail and falls
     * back to this value.
     */
    public String bookId;
    /**
     * Null until the second constructor or a successful loadBookDetail sets it; openSecondChapter
     * and openCatalog return early while it is null, and getBookDetailInfo turns it into a null
     * detail that checkBookAvailable rejects.
     */
    public BookInfoResBeanInfo.BookInfoResBean bookInfo;

    /**
     * Registers with the default EventBus straight away, so onDestroy has to be called to
     * unregister this instance.
     */
    public BookDetailPresenter(BookDetailView view, String bookId) {
        super(view);
        this.view = view;
        this.bookId = bookId;
        this.registerEventBus();
    }

    /**
     * Leaves the bookId field null, so getBookId here relies entirely on the detail inside the
     * supplied bookInfo.
     */
    public BookDetailPresenter(BookDetailView view, BookInfoResBeanInfo.BookInfoResBean bookInfo) {
        super(view);
        this.view = view;
        this.bookInfo = bookInfo;
        this.registerEventBus();
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void setTitleColor(int color) {
        view.initTitleColor(color);
    }

    /**
     * Null whenever no book info has been supplied or loaded yet.
     */
    public final BookDetailInfoResBean getBookDetailInfo() {
        return bookInfo != null ? bookInfo.getBookDetailInfoResBean() : null;
    }

    /**
     * True only when both the isVip and isVipBook flags on the detail are 1.
     */
    public boolean isVipBook() {
        BookDetailInfoResBean detail = getBookDetailInfo();
        return detail.isVip == 1 && detail.isVipBook == 1;
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread; the loading dialog is shown
     * when the observer starts and dismissed on either result or error.
     */
    public void loadBookDetail(String bookId) {
        Observable<BookInfoResBeanInfo> observable = fetchBookDetail(view.getContext(), bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<BookInfoResBeanInfo> observer = new DisposableObserver<BookInfoResBeanInfo>() {
            @Override
            public void onStart() {
                view.showLoadDataDialog();
            }

            @Override
            public void onNext(BookInfoResBeanInfo bean) {
                view.dismissLoadDataDialog();

                // A reply that arrives but is unsuccessful or has no book bean shows the empty
                // page, unlike onError, which shows the no-network view.
                if (!bean.isSuccess() || bean.getBookInfoBean() == null) {
                    view.showEmptyPage();
                    return;
                }

                // The server copy replaces any earlier bookInfo, so later actions and getBookId
                // work from it.
                bookInfo = bean.getBookInfoBean();
                view.setPageData(bookInfo);

                // The page is still shown when the chapter list is empty; only a toast is raised,
                // checking the comic list for comics and the text chapter list otherwise.
                BookDetailInfoResBean detail = bookInfo.getBookDetailInfoResBean();
                if (detail != null) {
                    if (detail.isComic()) {
                        if (ListUtils.isEmpty(bookInfo.getComicChapters())) {
                            ToastUtils.showResShort(R.string.chapter_list_error);
                        }
                    } else {
                        if (ListUtils.isEmpty(bookInfo.getBookChapterBeanList())) {
                            ToastUtils.showResShort(R.string.chapter_list_error);
                        }
                    }
                }

                // Must run after bookInfo is assigned, because updateMenu reads the field rather
                // than taking a parameter.
                updateMenu();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadDataDialog();
                view.showNoNetView();
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribe(observer);
        // Stored under the "getBookDetail" key so onDestroy can dispose it.
        subscriptions.put("getBookDetail", observer);
    }

    /**
     * Builds a MenuState on the io scheduler from the detail, the local database row and the pay
     * module's market status, then passes it to refreshMenu on the main thread; with no detail, or
     * on any error, the menu is left unchanged.
     */
    public void updateMenu() {
        Observable<MenuState> observable = Observable.create(new ObservableOnSubscribe<MenuState>() {
            @Override
            public void subscribe(ObservableEmitter<MenuState> emitter) throws Exception {
                BookDetailInfoResBean bookDetail = bookInfo != null ? bookInfo.getBookDetailInfoResBean() : null;
                if (bookDetail == null) {
                    emitter.onNext(null);
                } else {
                    BookInfo bookinfo = null;
                    boolean freeControl = false;
                    boolean showFreeStatus = false;
                    // When the book has no local database row, freeControl and showFreeStatus both
                    // stay false.
                    bookinfo = BookDao.queryBook(view.getHostActivity(), bookDetail.getBookId());
                    if (bookinfo != null) {
                        freeControl = bookinfo.isFreeControl(view.getHostActivity());
                        showFreeStatus = bookinfo.isShowFreeStatus(view.getHostActivity(), true);
                    }

                    // The pay module receives the book id and the server's market status and
                    // returns the market status the menu actually uses.
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("ishugui.bookid", bookDetail.getBookId());
                    ext.put("ishugui.marketstatus", bookDetail.getMarketStatus());
                    int marketStatus = UtilDzpay.getDefault().getMarketStatus(view.getHostActivity(), ext);

                    emitter.onNext(new MenuState(bookDetail, bookinfo, freeControl, showFreeStatus, marketStatus));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<MenuState> observer = new DisposableObserver<MenuState>() {
            @Override
            public void onNext(MenuState menuState) {
                if (menuState != null) {
                    view.refreshMenu(menuState.bookDetail, menuState.marketStatus,
                            menuState.bookInfo, menuState.freeControl, menuState.showFreeStatus);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        observable.subscribe(observer);
        subscriptions.put("refreshMenu", observer);
    }

    /**
     * Writes to an existing local row only, and only when the detail has a unit; for example unit
     * "1" gives bookStatus 1 and any other value gives 2, so a row stored with bookstatus 2 and
     * unit "1" is rewritten.
     */
    public void updateBookStatus(BookDetailInfoResBean bookDetail) {
        int bookStatus;
        int marketStatus;
        String marketId;

        if (bookDetail == null)
            return;

        BookInfo newBookInfo = new BookInfo();
        BookInfo dbBookInfo = BookDao.queryBook(view.getHostActivity(), bookDetail.getBookId());
        if (dbBookInfo != null && bookDetail.getUnit() != null) {
            //连载状态
            bookStatus = "1".equals(bookDetail.getUnit()) ? 1 : 2;

            //锁定时，保持打折状态。
            if (dbBookInfo.isLockStatus(view.getHostActivity())) {
                marketStatus = dbBookInfo.getMarketStatus(view.getHostActivity());
            } else {
                marketStatus = bookDetail.getMarketStatus();
            }
            marketId = bookDetail.getMarketId();
            // A null marketId from the server never counts as a change on its own.
            if ((bookStatus != dbBookInfo.bookstatus)
                    || marketStatus != dbBookInfo.getMarketStatus(view.getHostActivity())
                    || (marketId != null && !marketId.equals(dbBookInfo.marketId))) {
                // The update object carries only these four fields, with bookid taken from the
                // database row.
                newBookInfo.bookstatus = bookStatus;
                newBookInfo.marketStatus = marketStatus;
                newBookInfo.marketId = marketId;
                newBookInfo.bookid = dbBookInfo.bookid;
                BookDao.updateBook(view.getHostActivity(), newBookInfo);
            }
        }
    }

    /**
     * Opens the clicked chapter through the inherited openChapter, passing the text chapter list
     * and the detail.
     */
    public void onChapterClick(BookInfoResBeanInfo.ChapterInfo chapterInfo) {
        openChapter(bookInfo.getBookChapterBeanList(), bookInfo.getBookDetailInfoResBean(), chapterInfo);
    }

    /**
     * The parameter shadows the bookInfo field; the click log records the current book's id with
     * the other book's id, then the detail screen opens for the other book.
     */
    public void openOtherBook(BookInfoResBeanInfo.OtherBook bookInfo) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("other_bid", bookInfo.getOtherId());
        String bookId = getBookId();
        AppSdkFacade.getInstance().logClick("sjxq", "qtsj", bookId, paramMap, null);
        BookDetailActivity.launch(view.getHostActivity(), bookInfo.getOtherId());
    }

    /**
     * Same as openOtherBook but records an extra recommend event and logs under a different click
     * label.
     */
    public void openRecommend(BookInfoResBeanInfo.OtherBook bookInfo) {
        EventRecorder.recordEvent(view.getHostActivity(), "b_detail", "book_detail_recommend_value", 1L);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("other_bid", bookInfo.getOtherId());
        String bookId = getBookId();
        AppSdkFacade.getInstance().logClick("sjxq", "hzk", bookId, paramMap, null);
        BookDetailActivity.launch(view.getHostActivity(), bookInfo.getOtherId());
    }

    public void skipToComment() {
        view.skipToCommentList();
    }

    /**
     * Index 1 is the second chapter, so at least two chapters are needed; with a list of size 1
     * nothing happens.
     */
    public void openSecondChapter() {
        if (bookInfo == null) {
            return;
        }

        List<BookInfoResBeanInfo.ChapterInfo> chapters = bookInfo.getBookChapterBeanList();
        BookDetailInfoResBean bookDetail = getBookDetailInfo();
        if (chapters != null && bookDetail != null && chapters.size() > 1) {
            openChapter(chapters, bookDetail, chapters.get(1));
        }
    }

    /**
     * Chooses the comic or text catalog activity from the detail, and adds the detail as the
     * "book_detail_Bean" extra only when it exists.
     */
    public void openCatalog() {
        if (bookInfo == null) {
            return;
        }

        EventRecorder.record(view.getContext(), "d005");
        EventRecorder.recordEvent(view.getContext(), "b_detail", "book_detail_catalog_value", 1L);
        BookDetailInfoResBean detail = bookInfo.getBookDetailInfoResBean();
        Intent intentChapter;
        if (detail != null && detail.isComic()) {
            intentChapter = new Intent(view.getContext(), ComicDetailChapterActivity.class);
        } else {
            intentChapter = new Intent(view.getContext(), BookDetailChapterActivity.class);
        }

        if (detail != null) {
            intentChapter.putExtra("book_detail_Bean",
                    detail);
        }
        view.getContext().startActivity(intentChapter);
        IssActivity.showActivity(view.getContext());
    }

    /**
     * When operator equals the str_book_detail_menu_jxyd string, it resumes from the book's saved
     * chapter instead of downloading; any other operator starts the download job.
     */
    public void download(String operator) {
        BookDetailInfoResBean detail = getBookDetailInfo();
        if (!checkBookAvailable(detail)) {
            return;
        }

        AppSdkFacade.getInstance().logClick("sjxq", "plxz", detail.getBookId(), null, "");
        EventRecorder.record(view.getHostActivity(), "d002");
        EventRecorder.recordEvent(view.getHostActivity(), "b_detail", "book_detail_download_value", 1L);
        if (TextUtils.equals(operator, view.getContext().getResources().getString(R.string.str_book_detail_menu_jxyd))) {
            BookInfo dbBook = BookDao.queryBook(view.getContext(), detail.getBookId());
            // For comics the saved comic catalog entry is opened; without one, reading starts over
            // through startReading.
            if (dbBook.isComic()) {
                ComicCatalogInfo catalog = BookDao.getComicCatalog(view.getContext(), dbBook.bookid, dbBook.currentCatelogId);
                if (catalog != null) {
                    view.intoReaderComicCatelogInfo(catalog);
                } else {
                    startReading();
                }
            } else {
                CatelogInfo catalog = BookDao.getCatalog(view.getContext(), dbBook.bookid, dbBook.currentCatelogId);
                // A text chapter is reused only when it exists and is available for this book's
                // sing flag; sing books then open in the audio player instead of the reader.
                if (catalog != null && catalog.isAvailable(detail.isSingBook())) {
                    if (dbBook.isSing()) {
                        AudioActivity.launch(view.getContext(), dbBook, false);
                    } else {
                        view.intoReaderCatelogInfo(catalog);
                    }
                } else {
                    startReading();
                }
            }
        } else {
            Observable<ComicLoadResult> observable = prepareDownload(view.getHostActivity(), bookInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Download and reading jobs share the observer from createObserver, stored under
            // separate keys.
            DisposableObserver<ComicLoadResult> observer = createObserver(2);
            observable.subscribe(observer);
            subscriptions.put("downloadBook", observer);
        }
    }

    /**
     * The map is forwarded only to the click log; the shelf entry itself is built by prepareShelf
     * on the io scheduler.
     */
    public void addToShelf(final HashMap<String, String> map) {
        BookDetailInfoResBean detail = getBookDetailInfo();
        if (!checkBookAvailable(detail)) {
            return;
        }
        AppSdkFacade.getInstance().logClick("sjxq", "jrsj", detail.getBookId(), map, null);
        EventRecorder.record(view.getHostActivity(), "d004");
        EventRecorder.recordEvent(view.getHostActivity(), "b_detail", "book_detail_join_bookshelf_value", 1L);
        Observable<BookInfo> observable = prepareShelf(view.getContext(), detail, bookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<BookInfo> observer = new DisposableObserver<BookInfo>() {
            @Override
            public void onNext(BookInfo bookInfo) {
                // A non-null result means the book was shelved, so the shelf menu is switched off;
                // null shows the failure toast, and errors are ignored.
                if (bookInfo != null) {
                    view.setBookShelfMenu(false);
                    ToastUtils.showResShort(R.string.add_bookshelf_success);
                } else {
                    ToastUtils.showResShort(R.string.add_bookshelf_fail);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        observable.subscribe(observer);
        subscriptions.put("addToShelf", observer);
    }

    /**
     * Only the introduction is URL-encoded before going into the share bean; name, cover, id, path
     * and share URL are passed as they are.
     */
    public void share() {
        BookDetailInfoResBean detail = getBookDetailInfo();
        if (!checkBookAvailable(detail)) {
            return;
        }

        AppSdkFacade.getInstance().logClick("sjxq", "fx", detail.getBookId(), null, "");
        EventRecorder.recordEvent(view.getHostActivity(), "b_detail", "book_detail_share_value", 1L);

        String shareUrl = bookInfo.getShareUrl();
        String introduction = UrlBuilder.encode(detail.getIntroduction());
        String bookName = detail.getBookName();
        String cover = detail.getCoverWap();
        String bookId = detail.getBookId();
        String path = detail.getLauncherCover();

        ShareBeanInfo shareBean = new ShareBeanInfo();
        shareBean.setShareParam(bookName, introduction, shareUrl, cover, bookId, path);
        ALog.log("分享参数：" + shareBean.toString());
        ChannelChecker.share(view.getHostActivity(), shareBean, 1, "书籍详情");
    }

    /**
     * Logs the read click and events, then runs prepareReading in the background, keyed
     * "freeReading".
     */
    public void startReading() {
        BookDetailInfoResBean detail = getBookDetailInfo();
        if (!checkBookAvailable(detail)) {
            return;
        }

        AppSdkFacade.getInstance().logClick("sjxq", "mfsd", detail.getBookId(), null, "");
        EventRecorder.record(view.getHostActivity(), "d003");
        EventRecorder.recordEvent(view.getHostActivity(), "b_detail", "book_detail_start_reader_value", 1L);

        Observable<ComicLoadResult> observable = prepareReading(view.getHostActivity(), bookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<ComicLoadResult> observer = createObserver(2);
        observable.subscribe(observer);
        subscriptions.put("freeReading", observer);
    }

    /**
     * Rejects a null detail, an empty book id, or market status 2 or 10; only the status case
     * shows a toast, for example status 10 shows book_down_shelf and returns false.
     */
    public final boolean checkBookAvailable(BookDetailInfoResBean detail) {
        if (detail == null) {
            return false;
        }

        if (TextUtils.isEmpty(detail.getBookId())) {
            return false;
        }

        int marketStatus = detail.getMarketStatus();
        if ((marketStatus == 2) || (marketStatus == 10)) {
            // 下架
            ToastUtils.showTextShort(view.getHostActivity().getString(R.string.book_down_shelf));
            return false;
        }

        return true;
    }

    /**
     * Sends a page-view log only when a book id is known; entries parsed from
     * ReaderFromBuilder.readerFrom are merged last and overwrite "bid" or "double" if they use the
     * same keys.
     */
    public void reportDouble(boolean isDouble, String paramInfo) {
        String bookId = getBookId();
        if (!TextUtils.isEmpty(bookId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bid", bookId);
            map.put("double", isDouble ? "1" : "0");
            HashMap<String, String> from = JsonUtils.parse(ReaderFromBuilder.readerFrom);
            if (from != null) {
                map.putAll(from);
            }

            AppSdkFacade.getInstance().logPv(view.getHostActivity(), map, null);
        }
    }

    /**
     * Prefers the id inside the loaded detail; before any detail exists it returns the id given to
     * the constructor, which is null for the bookInfo constructor.
     */
    public String getBookId() {
        if (bookInfo != null && bookInfo.getBookDetailInfoResBean() != null) {
            return bookInfo.getBookDetailInfoResBean().getBookId();
        } else {
            return bookId;
        }
    }

    /**
     * True only when the detail's isSuperVip flag is 1.
     */
    public boolean isSuperVip() {
        return getBookDetailInfo().isSuperVip == 1;
    }

    /**
     * Balances the constructor's EventBus registration and disposes every job stored in
     * subscriptions.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        subscriptions.disposeAll();
    }

    /**
     * Value holder that carries the results computed on the io scheduler in updateMenu to
     * refreshMenu on the main thread.
     */
    public class MenuState {
        public BookDetailInfoResBean bookDetail;
        public BookInfo bookInfo;
        public boolean freeControl;
        public boolean showFreeStatus;
        public int marketStatus;

        /**
         * The status argument is stored as showFreeStatus.
         */
        public MenuState(BookDetailInfoResBean bookDetail, BookInfo bookInfo, boolean freeControl, boolean status, int marketStatus) {
            this.bookDetail = bookDetail;
            this.bookInfo = bookInfo;
            this.freeControl = freeControl;
            this.showFreeStatus = status;
            this.marketStatus = marketStatus;
        }

    }
}
