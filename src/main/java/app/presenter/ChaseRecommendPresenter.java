/*
 * Presenter for a screen of follow-up recommendations shown to a reader of a book still being
 * serialised. initData reads the followed book from the launching Intent into bookInfo.
 * loadRecommendBooks and showChaseResult then fetch data through BookApiService on the RxJava io
 * scheduler and deliver it on the main thread to the RecommendDetailView, filling chaseInfo and
 * selectedBook, which the reporting methods read later. User actions open the reader, the detail
 * page, a shelf add, the more list or the store, and some of them record a step on a background
 * thread. Call initData first, because the requests dereference bookInfo.bookid, and call
 * cancelRequests to dispose the subscriptions kept in disposableHolder.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ChaseRecommendMoreActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.ChaseRecommendSingleBookInfo;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.api.BookApiService;
import app.bookshelf.sync.BookInfoFactory;
import app.callback.ChaseResultCallback;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.MainTabManager;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.common.TrackParams;
import executor.ThreadPool;
import app.contract.RecommendDetailView;
import app.core.AppContextHolder;
import rx.disposable.DisposableManager;
import app.popup.ToastUtils;
import app.reader.ReaderLauncher;
import app.common.StatLogger;
import app.common.AppSdkFacade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追更推荐presenter
 */
public class ChaseRecommendPresenter implements BookChaseView {

    /**
     * Host view; every UI update and every Context or Activity lookup in this presenter goes
     * through it.
     */
    public RecommendDetailView view;
    /**
     * Followed book taken from the Intent; initData closes the screen when it is absent, because
     * the requests are built from its bookid.
     */
    public BookInfo bookInfo;
    /**
     * Last successful recommendation response; it is assigned only when isSuccess() holds, even if
     * that response carries no displayable data.
     */
    public ChaseRecommendBeanInfo chaseInfo;
    /**
     * Book the report methods refer to: the first single-book recommendation, or the book returned
     * by showChaseResult; reportClick and reportButtonClick log nothing while it is null.
     */
    public BookSimpleBean selectedBook;
    /**
     * Chapter id from the Intent; only reportSubscribeStatus reads it.
     */
    public String lastChapterId;
    /**
     * Stays null unless the Intent extra is a RecommendBookBean, and is handed to the view in
     * either case.
     */
    public RecommendBookBean singleRecommend;
    /**
     * Holds subscriptions under fixed string keys so cancelRequests can dispose them together.
     */
    public DisposableManager disposableHolder = new DisposableManager();

    /**
     * Only stores the view; nothing is read or loaded until initData runs.
     */
    public ChaseRecommendPresenter(RecommendDetailView view) {
        this.view = view;
    }

    /**
     * 上报
     */
    public void reportBookShown() {
        // The page-view log carries bid only when bookInfo is set; otherwise an empty parameter
        // map is sent.
        HashMap<String, String> params = new HashMap<>();
        if (bookInfo != null) {
            params.put("bid", bookInfo.bookid);
        }
        AppSdkFacade.getInstance().logPv(view.getHostActivity(), params, null);
    }

    /**
     * 处理入参
     */
    public void initData() {
        // If the activity has no Intent, nothing is set and the screen is not closed.
        Intent intent = view.getHostActivity().getIntent();
        if (intent != null) {
            bookInfo = (BookInfo) intent.getSerializableExtra("chase_recommend_bookinfo");
            lastChapterId = intent.getStringExtra("chase_recommend_last_chapterid");
            Serializable serializable = intent.getSerializableExtra("chase_recommend_singlebookinfo");
            // Any other type, or a missing extra, leaves singleRecommend null.
            if (serializable != null && serializable instanceof RecommendBookBean) {
                singleRecommend = (RecommendBookBean) serializable;
            }
            // The view receives the single recommendation before the bookInfo check, so it may get
            // null here.
            view.setSingleRecommendData(singleRecommend);
            // Without a followed book none of the later requests can be built, so a message is
            // shown and the screen closes.
            if (bookInfo == null) {
                view.showMessage("追更书籍标识为空");
                view.myFinish();
            } else {
                //标记阅读来源
                markAsGhSource();
                // An empty book name keeps whatever title the view already shows.
                if (!TextUtils.isEmpty(bookInfo.bookname)) {
                    view.setTitle(bookInfo.bookname);
                }
            }
        }
    }

    /**
     * 标记阅读来源
     */
    public final void markAsGhSource() {
        // Runs on ThreadPool so the database read and write stay off the caller's thread; it
        // rewrites the stored row's readerFrom with the JSON {"gh_type":"28"}.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the work when there is no followed book or its id is empty.
                    if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookid)) {
                        Context context = AppContextHolder.getContext();
                        BookInfo book = BookDao.queryBook(context, bookInfo.bookid);
                        JSONObject object = new JSONObject();
                        object.put("gh_type", "28");
                        book.readerFrom = object.toString();
                        //标记阅读来源
                        BookDao.updateBook(context, book);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取追更数据
     */
    public void loadRecommendBooks() {
        // When offline, the failure state is shown at once and no request or progress indicator is
        // started.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.setLoadFail();
            return;
        }

        // The blocking API call runs on the io scheduler and results come back on the Android main
        // thread, where the view may be touched.
        io.reactivex.Observable<ChaseRecommendBeanInfo> observable = io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<ChaseRecommendBeanInfo>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<ChaseRecommendBeanInfo> emitter) throws Exception {
                        try {
                            // Any exception from the call is logged and turned into onError, so
                            // the observer shows the failure state.
                            ChaseRecommendBeanInfo recommendBeanInfo = BookApiService
                                    .getInstance(view.getContext()).getChaseRecommend(bookInfo.bookid);
                            emitter.onNext(recommendBeanInfo);
                            emitter.onComplete();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // Its onStart runs at subscription, so the progress indicator appears before the request
        // starts.
        io.reactivex.observers.DisposableObserver<ChaseRecommendBeanInfo> observer = new io.reactivex.observers.DisposableObserver<ChaseRecommendBeanInfo>() {
            @Override
            public void onError(Throwable e) {
                view.setLoadFail();
            }

            @Override
            public void onNext(ChaseRecommendBeanInfo chaseRecommendBeanInfo) {
                // Progress is dismissed before the result is checked, so every branch below leaves
                // it hidden.
                view.dismissProgress();
                if (chaseRecommendBeanInfo != null && chaseRecommendBeanInfo.isSuccess()) {
                    chaseInfo = chaseRecommendBeanInfo;
                    // selectedBook is preset only when the first recommendation is a single book
                    // with books; otherwise it keeps its earlier value.
                    if (isChasing()) {
                        selectedBook = getFirstSimpleBook();
                    }
                    if (chaseRecommendBeanInfo.isExsitData()) {
                        // Stamps the followed book's id and name onto the response before the view
                        // renders it.
                        chaseRecommendBeanInfo.bookId = bookInfo.bookid;
                        chaseRecommendBeanInfo.bookName = bookInfo.bookname;
                        view.setChaseRecommendInfo(chaseRecommendBeanInfo);
                    } else {
                        // A successful response without data still counts as a load failure for
                        // the view.
                        view.setLoadFail();
                    }
                } else {
                    view.setLoadFail();
                }
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }

            @Override
            public void onStart() {
                view.showLoadProgresss();
            }
        };

        observable.subscribeWith(observer);
        // Stored under a fixed key so cancelRequests disposes it when the screen goes away.
        disposableHolder.put("getChaseRecommendBooksInfo", observer);

    }

    /**
     * 第一个推荐是否为单本书且含有书籍数据
     *
     * @return true：是
     */
    @Override
    public boolean isChasing() {
        // Every check must pass; for example, a first entry that is a single book but has an empty
        // simpleBeans list gives false.
        if (null != chaseInfo && null != chaseInfo.recommendBeans && chaseInfo.recommendBeans.size() > 0
                && chaseInfo.recommendBeans.get(0).isSingleBook() && chaseInfo.recommendBeans.get(0).simpleBeans != null && chaseInfo.recommendBeans.get(0).simpleBeans.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取第一个推荐数据
     *
     * @return ChaseRecommendBean
     */
    public final ChaseRecommendBeanInfo.ChaseRecommendBean getFirstRecommendBean() {
        // Returns null for missing data, an empty list or a null first entry.
        if (chaseInfo != null && chaseInfo.recommendBeans != null && chaseInfo.recommendBeans.size() > 0 && chaseInfo.recommendBeans.get(0) != null) {
            return chaseInfo.recommendBeans.get(0);
        }
        return null;
    }

    /**
     * 获取追更推荐
     *
     * @return BookSimpleBean
     */
    public final BookSimpleBean getFirstSimpleBook() {
        // Same checks as getFirstRecommendBean, plus a non-empty simpleBeans list; the result is
        // that list's first book.
        if (chaseInfo != null && chaseInfo.recommendBeans != null && chaseInfo.recommendBeans.size() > 0 && chaseInfo.recommendBeans.get(0) != null && chaseInfo.recommendBeans.get(0).simpleBeans.size() > 0) {
            return chaseInfo.recommendBeans.get(0).simpleBeans.get(0);
        }
        return null;
    }

    /**
     * 设置推荐内容标题
     *
     * @param tvChaseRecommondTitle tvChaseRecommondTitle
     */
    public void bindRecommendTitle(TextView tvChaseRecommondTitle, boolean isSigleData) {
        // Three cases: single data shows the recommendation string; otherwise a finished book
        // shows the ending string, and any other book shows the followed book's name.
        if (isSigleData) {
            tvChaseRecommondTitle.setText(view.getContext().getString(R.string.str_readerrec_rec));
        } else {
            if (chaseInfo != null && chaseInfo.isEndBook()) {
                tvChaseRecommondTitle.setText(view.getContext().getString(R.string.str_readerrec_end));
            } else {
                tvChaseRecommondTitle.setText(bookInfo.bookname);
            }
        }
    }

    /**
     * 上报点击
     *
     * @param from from标识
     */
    public final void reportClick(String from) {
        // Without a selected book there is no target book to report, so nothing is logged.
        if (selectedBook == null) {
            return;
        }
        //查找第一条数据的log_name,name
        String logName = "dbstj";
        String name = "单本书推荐";
        ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean = getFirstRecommendBean();
        if (recommendBean != null) {
            logName = recommendBean.logName;
            name = recommendBean.name;
        }
        // Sends the followed book's id and name first, then the selected book's id and name.
        AppSdkFacade.getInstance().logTrack("ydq", from, getBookId(), getChaseSource(),
                "0", logName, name, "0",
                selectedBook.bookId, selectedBook.bookName, "", "14", TrackParams.build());
    }

    /**
     * 上报按钮点击
     *
     * @param buttonName buttonName
     */
    public final void reportButtonClick(String buttonName) {
        // Reports against the currently selected book and logs nothing when there is none.
        BookSimpleBean simpleBean = getSelectedBook();
        if (null == simpleBean) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", simpleBean.bookId);
        params.put("button_name", buttonName);
        AppSdkFacade.getInstance().logClick("ydqzgtj", "dbtj", simpleBean.bookId, params, null);
    }

    /**
     * 上报曝光
     *
     * @param from 来源
     */
    public final void reportExposure(final String from, final BookSimpleBean bookSimpleBean, final int itemposition) {
        // Items without sensorInfo produce no exposure or click record.
        if (bookSimpleBean == null || bookSimpleBean.sensorInfo == null) {
            return;
        }
        // Moved to ThreadPool because the shelf state is read from the database.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SensorInfo sensorInfo = bookSimpleBean.sensorInfo;
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                if (sensorInfo != null) {
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }
                String bookId = bookSimpleBean.bookId;
                String bookName = bookSimpleBean.bookName;
                boolean showAddButton = false;
                // The add button counts as shown when the id is non-empty and the book is missing
                // from the database or its isAddBook is not 2; an empty id leaves it false.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo book = BookDao.queryBook(AppContextHolder.getContext(), bookId);
                    if (book == null || 2 != book.isAddBook) {
                        showAddButton = true;
                    }
                }
                //查找第一条数据的log_name,name
                String logName = "dbstj";
                String name = "单本书推荐";
                ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean = getFirstRecommendBean();
                if (recommendBean != null) {
                    logName = recommendBean.logName;
                    name = recommendBean.name;
                }
                // from "1" records an exposure and any other value records a click; onChaseBook
                // and onUnchaseBook pass "2" with position -1.
                if ("1".equals(from)) {
                    StatLogger.trackExposure("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "终章推荐", itemposition, getBookId(),
                            getChaseSource(), bookId, bookName, showAddButton, "ydq", "1", getBookId(), getChaseSource(),
                            "0", logName, name, "0", itemposition + "", "14");
                } else {
                    StatLogger.trackClick("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "终章推荐", itemposition, getBookId(),
                            getChaseSource(), bookId, bookName, showAddButton, "ydq", "2", getBookId(), getChaseSource(),
                            "0", logName, name, "0", itemposition + "", "14");
                }
            }
        });
    }

    /**
     * 上报订阅按钮状态
     */
    public void reportSubscribeStatus() {
        // Logs only when the followed book's bookstatus is 2; the event carries the book id, the
        // last chapter id and the stored push client id.
        if (bookInfo != null && bookInfo.bookstatus == 2) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bookid", bookInfo.bookid);
            params.put("chapterid", lastChapterId);
            PrefsManager preferences = PrefsManager.getInstance(view.getContext());
            // An empty string is sent when no client id is stored.
            String gtcid = preferences.getStringWithDefault("gexin.client.id", "");
            params.put("gtcid", gtcid);
            AppSdkFacade.getInstance().logEvent("zgtsjl", params, "");
        }
    }

    /**
     * 打开书城
     */
    public void navigateToStore() {
        // Reports the button and finishes this screen before the main activity is launched.
        reportButtonClick("去书城逛逛");
        view.getHostActivity().finish();
        MainTabBean tabBean = MainTabManager.getInstance().findTab("store");
        if (tabBean != null) {
            try {
                // Launches the main activity only when the store tab index is within the current
                // tab list; any Throwable is swallowed, so a failed launch still reaches the event
                // below.
                if (tabBean.index < MainTabManager.getInstance().getTabs().size()) {
                    Main2Activity.launch(view.getContext(), tabBean.index);
                }
            } catch (Throwable e) {
            }
        }
        // Sent whether or not the store tab was found.
        EventBusUtils.sendMessage(10013, "MainShelfFragment", null);
    }

    /**
     * 往更多页面
     *
     * @param chaseRecommendBean 追更数据集合
     */
    @Override
    public void showChaseRecommend(ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean) {
        // A null entry is ignored.
        if (chaseRecommendBean == null) {
            return;
        }
        // Entries marked for in-app jump open the more list with the entry name, the followed book
        // id and moreType as a string; the rest open their url in CenterDetailActivity.
        if (chaseRecommendBean.isBsJump()) {
            ChaseRecommendMoreActivity.lauchMore(view.getHostActivity(), chaseRecommendBean.name, bookInfo.bookid, chaseRecommendBean.moreType + "");
        } else {
            StatLogger.log("追更推荐");
            CenterDetailActivity.show(view.getContext(), chaseRecommendBean.url, chaseRecommendBean.name, "");
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        // Disposes every stored subscription so no later callback reaches a view that is gone;
        // call it when the host is torn down.
        disposableHolder.disposeAll();
    }


    /**
     * 获取追更推荐书籍id
     *
     * @return id
     */
    @Override
    public String getBookId() {
        // Gives an empty string instead of failing when no followed book is set; the reporting
        // calls rely on this.
        if (bookInfo != null) {
            return bookInfo.bookid;
        }
        return "";
    }

    /**
     * 获取追更的书名
     *
     * @return 的书名
     */
    @Override
    public String getChaseSource() {
        // Despite the name, returns the followed book's name, or an empty string when none is set.
        if (bookInfo != null) {
            return bookInfo.bookname;
        }
        return "";
    }

    /**
     * 获取选中的追更推荐书籍对象
     *
     * @return BookSimpleBean
     */
    public BookSimpleBean getSelectedBook() {
        return selectedBook;
    }

    /**
     * openBookDetail
     *
     * @param bookId bookId
     */
    @Override
    public void openBookDetail(String bookId) {
        // Opens the detail page for the given id with no logging or status update.
        BookDetailActivity.launch(view.getHostActivity(), bookId);
    }

    /**
     * 上报追更引导点击
     *
     * @param mHasAutoBy2 mHasAutoBy2
     */
    @Override
    public void onChaseResult(boolean mHasAutoBy2, String autoBookId, ChaseRecommendBeanInfo.ChaseRecommendBean bean) {
        // Needs both the followed book and the recommendation entry; otherwise nothing is logged.
        if (bookInfo == null || bean == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // bid is included only when mHasAutoBy2 is false.
        if (!mHasAutoBy2) {
            map.put("bid", autoBookId);
        }
        String pageId = "";
        // The page id comes from the first substring that matches, in this order, with a "gd_"
        // prefix when mHasAutoBy2 is true; for example, logName "x_zzqtsj" with true gives
        // "gd_zzqtsj", and no match leaves it empty.
        if (!TextUtils.isEmpty(bean.logName)) {
            if (bean.logName.contains("tlxsj")) {
                pageId = mHasAutoBy2 ? "gd_tlxsj" : "tlxsj";
            } else if (bean.logName.contains("zzqtsj")) {
                pageId = mHasAutoBy2 ? "gd_zzqtsj" : "zzqtsj";
            } else if (bean.logName.contains("viprmsj")) {
                pageId = mHasAutoBy2 ? "gd_viprmsj" : "viprmsj";
            }
        }

        AppSdkFacade.getInstance().logClick("ydqzgtj", pageId, bookInfo.bookid, map, null);
    }

    /**
     * 阅读推荐书籍：本地有可用章节时直接进入阅读器，否则打开阅读器
     *
     * @param chaseRecommendBean chaseRecommendBean
     */
    @Override
    public void onChaseBook(BookSimpleBean chaseRecommendBean) {
        // A null book is ignored; otherwise the click, the exposure and a separate click event are
        // logged before navigation.
        if (chaseRecommendBean == null) {
            return;
        }
        reportClick("2");
        reportExposure("2", chaseRecommendBean, -1);
        AppSdkFacade.getInstance().logClick("ydqsjtj", "zmtjydq",
                chaseRecommendBean.bookId, null, "");
        //如果本地书架有此书,直接进入阅读器
        BookInfo book = BookDao.queryBook(view.getHostActivity(), chaseRecommendBean.bookId);
        if (book != null) {
            CatelogInfo catelog = BookDao.getCatalog(view.getHostActivity(), book.bookid, book.currentCatelogId);
            if (null != catelog && catelog.isAvailable(book.isSing())) {
                ReaderUtils.intoReader(view.getHostActivity(), catelog, catelog.currentPos);
                updateReadStatus(book.bookid, 10);
                return;
            }
        }

        //打开阅读器
        JSONObject json = new JSONObject();
        try {
            json.put("gh_type", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String readerFrom = json.toString();
        openReaderPage(chaseRecommendBean.bookId, chaseRecommendBean.secondChapterId, readerFrom, false);
    }

    /**
     * 阅读本书
     *
     * @param chaseRecommendBean chaseRecommendBean
     */
    @Override
    public void onUnchaseBook(BookSimpleBean chaseRecommendBean) {
        // Same local shortcut as onChaseBook, but the logging order differs and the "read this
        // book" button is also reported.
        if (chaseRecommendBean == null) {
            return;
        }
        reportExposure("2", chaseRecommendBean, -1);
        reportClick("2");
        reportButtonClick("阅读本书");
        //如果本地书架有此书,直接进入阅读器
        BookInfo book = BookDao.queryBook(view.getHostActivity(), chaseRecommendBean.bookId);
        if (book != null) {
            CatelogInfo catelog = BookDao.getCatalog(view.getHostActivity(), book.bookid, book.currentCatelogId);
            if (null != catelog && catelog.isAvailable(book.isSing())) {
                ReaderUtils.intoReader(view.getHostActivity(), catelog, catelog.currentPos);
                updateReadStatus(book.bookid, 10);
                return;
            }
        }

        // 加载书籍
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    ComicLoadResult result =
                            BookCatalogRepository.getInstance().loadBook(view.getHostActivity(), chaseRecommendBean.bookId, false);
                    // After loading, saves a record holding only the book id and readerFrom
                    // {"gh_type":"30"} to mark where reading started.
                    BookInfo book = new BookInfo();
                    book.bookid = result.catalog.bookid;
                    JSONObject json = new JSONObject();
                    json.put("gh_type", "30");
                    book.readerFrom = json.toString();
                    //标记阅读来源
                    BookDao.saveBook(view.getContext(), book);
                    ReaderFromBuilder.track("reader_update_rec_single", null, null);
                    // Only onNext is emitted; the observer's onComplete is empty, so nothing
                    // depends on completion.
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ComicLoadResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any load or save exception shows the open-reader failure message.
                        view.showMessage(view.getHostActivity().getString(R.string.str_openreader_fail));
                    }

                    @Override
                    public void onNext(ComicLoadResult result) {
                        // Re-reads the book from the database and enters the reader at the loaded
                        // catalog's chapter; if that chapter row is missing, nothing happens.
                        if (result != null && result.isSuccess() && result.catalog != null) {
                            BookInfo book = BookDao.queryBook(view.getHostActivity(), result.catalog.bookid);
                            if (book != null) {
                                CatelogInfo catelog = BookDao.getCatalog(view.getHostActivity(), book.bookid, result.catalog.catelogid);
                                if (catelog != null) {
                                    ReaderUtils.intoReader(view.getHostActivity(), catelog, catelog.currentPos);
                                    updateReadStatus(book.bookid, 10);
                                }
                            } else {
                                view.showMessage(view.getHostActivity().getString(R.string.str_openreader_fail));
                            }

                        } else {
                            view.showMessage(view.getHostActivity().getString(R.string.str_openreader_fail));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        if (!d.isDisposed()) {
                            // Kept under "skipToReader" so cancelRequests can stop delivery to a
                            // closed screen.
                            disposableHolder.put("skipToReader", d);
                        }
                    }
                });
    }

    /**
     * Forwards the book id, chapter id, readerFrom and remove flag to ReaderLauncher together with
     * fixed values for the other arguments.
     */
    public final void openReaderPage(String bookid, String chapterId, String readerFrom, boolean remove) {
        ReaderLauncher.openBook(view.getHostActivity(), 1,
                -1, bookid, chapterId, 0L, false, 7, readerFrom, remove);
    }

    /**
     * 获取单本追更推荐书籍
     *
     * @param source source
     */
    @Override
    public void showChaseResult(final String source, final ChaseResultCallback callback) {
        // When offline, a toast is shown and the callback is never called.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showResShort(R.string.net_work_notcool);
            return;
        }

        io.reactivex.Observable<ChaseRecommendSingleBookInfo> observable = io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<ChaseRecommendSingleBookInfo>() {

                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<ChaseRecommendSingleBookInfo> emitter) throws Exception {
                        try {
                            // The request combines the followed book's id with the caller's
                            // source, so bookInfo must already be set.
                            ChaseRecommendSingleBookInfo data = BookApiService
                                    .getInstance(view.getContext())
                                    .getChaseSingleBook(bookInfo.bookid, source);
                            emitter.onNext(data);
                            emitter.onComplete();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            emitter.onError(e);
                        }
                    }
                }).
                        subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<ChaseRecommendSingleBookInfo> observer = new io.reactivex.observers.DisposableObserver<ChaseRecommendSingleBookInfo>() {
            @Override
            public void onError(Throwable e) {
                // On failure the dialog opened in onStart is closed and a network-error toast is
                // shown.
                view.getHostActivity().dissMissDialog();
                ToastUtils.showLong("网络不给力呀");
            }

            @Override
            public void onNext(ChaseRecommendSingleBookInfo chaseRecommendSingleBookInfo) {
                if (chaseRecommendSingleBookInfo != null && chaseRecommendSingleBookInfo.isSuccess()) {
                    // On success the returned book replaces selectedBook, so later click reports
                    // name it; the callback is optional.
                    selectedBook = chaseRecommendSingleBookInfo.recommendBeans;
                    if (callback != null) {
                        callback.onResult(chaseRecommendSingleBookInfo.recommendBeans);
                    }
                } else {
                    // On a failed response only a toast is shown and the callback is not called;
                    // onComplete still closes the dialog.
                    ToastUtils.showLong("服务器出问题啦");
                }
            }

            @Override
            public void onComplete() {
                view.getHostActivity().dissMissDialog();
            }

            @Override
            public void onStart() {
                // The blocking dialog is shown before the request starts and closed in onError or
                // onComplete.
                view.getHostActivity().showDialog();
            }
        };

        observable.subscribeWith(observer);
        disposableHolder.put("getChaseRecommendSingleBooksInfo", observer);

    }

    @Override
    public void showBookDetail(BookSimpleBean chaseRecommendBean) {
        // Despite its name, adds the recommended book to the shelf: after logging the click it
        // updates the shelf view and records step 5 for each book id emitted.
        if (chaseRecommendBean == null) {
            return;
        }
        AppSdkFacade.getInstance().logClick("ydqsjtj", "zmtjsj", chaseRecommendBean.bookId, null, "");
        io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<String>() {

                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
                        try {
                            if (chaseRecommendBean != null && !TextUtils.isEmpty(chaseRecommendBean.bookId)) {
                                Context context = view.getHostActivity();
                                BookInfo bookDb = BookDao.queryBook(context, chaseRecommendBean.bookId);
                                // A book already on the shelf (isAddBook 2) only gets hasRead 2
                                // and the current time, and its id is emitted without any network
                                // call.
                                if (bookDb != null && bookDb.isAddBook == 2) {//已加入
                                    BookInfo update = new BookInfo();
                                    update.bookid = bookDb.bookid;
                                    update.hasRead = 2;
                                    update.time = System.currentTimeMillis() + "";
                                    BookDao.saveBook(view.getHostActivity(), update);
                                    emitter.onNext(bookDb.bookid);
                                    return;
                                }

                                // Otherwise the details of this one book are fetched as a
                                // one-element list.
                                List<String> list = new ArrayList<>();
                                list.add(chaseRecommendBean.bookId);
                                BookDetailListBeanInfo bookDetailListBeanInfo = BookApiService.getInstance(view.getHostActivity()).getBookDetailsList(list);

                                if (null != bookDetailListBeanInfo && null != bookDetailListBeanInfo.publicBean) {
                                    // A status of "0" marks success; any other status, an empty
                                    // list or a missing response ends in onError.
                                    if ("0".equals(bookDetailListBeanInfo.publicBean.getStatus())) {//成功
                                        List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = bookDetailListBeanInfo.listBookDetailBean;
                                        if (listBookDetailBean != null && listBookDetailBean.size() > 0) {

                                            // Each non-null entry is added to the shelf, marked
                                            // with readerFrom {"gh_type":"30"}, and its id
                                            // emitted, so onNext can run once per entry.
                                            for (BookInfoResBeanInfo.BookInfoResBean infoResBean : listBookDetailBean) {

                                                if (infoResBean != null) {
                                                    BookInfoFactory.addToShelf(view.getHostActivity(), infoResBean.getBookChapterBeanList(), infoResBean.getBookDetailInfoResBean(), true, null);
                                                    BookInfo info = new BookInfo();
                                                    info.bookid = infoResBean.getBookDetailInfoResBean().bookId;
                                                    JSONObject json = new JSONObject();
                                                    json.put("gh_type", "30");
                                                    info.readerFrom = json.toString();
                                                    BookDao.saveBook(view.getHostActivity(), info);
                                                    emitter.onNext(info.bookid);
                                                }
                                            }


                                        } else {
                                            emitter.onError(null);
                                        }

                                    } else {
                                        emitter.onError(null);
                                    }
                                } else {
                                    emitter.onError(null);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while reading the database or the network also ends in
                            // onError.
                            emitter.onError(null);
                        }
                    }
                }).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Every error path shows the add-to-shelf failure message.
                        view.showMessage(view.getHostActivity().getString(R.string.str_addshelf_fail));
                    }

                    @Override
                    public void onNext(String bookId) {
                        // An empty id is ignored; otherwise the view marks the book as shelved and
                        // step 5 is recorded.
                        if (!TextUtils.isEmpty(bookId)) {
                            view.updateShelfViewStatus(bookId);
                            updateReadStatus(bookId, 5);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        if (!d.isDisposed()) {
                            // Kept under "addToShelf" so cancelRequests can dispose it.
                            disposableHolder.put("addToShelf", d);
                        }
                    }
                });
    }

    /**
     * 打开推荐书籍详情
     *
     * @param chaseRecommendBean chaseRecommendBean
     */
    @Override
    public void showRecommendBookDetail(BookSimpleBean chaseRecommendBean) {
        // Logs the click, opens the detail page and records step 2; a null book is ignored.
        if (chaseRecommendBean == null) {
            return;
        }
        AppSdkFacade.getInstance().logClick("ydqsjtj", "zmtjxq", chaseRecommendBean.bookId, null, "");
        BookDetailActivity.launch(view.getHostActivity(), chaseRecommendBean.bookId);
        updateReadStatus(chaseRecommendBean.bookId, 2);
    }

    /**
     * 操作完成后更新阅读状态
     *
     * @param bookId    bookId
     * @param bookState bookState
     */
    public final void updateReadStatus(final String bookId, final int bookState) {
        // Fire-and-forget on ThreadPool; any exception from saveStep is ignored, so navigation
        // never waits for or fails on this call.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApiService.getInstance(view.getHostActivity()).saveStep(bookId, bookState);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
