/*
 * Runs the book shelf screen: loads the stored books on a pool thread, reorders marketing books
 * into their slots, hands the list to the view, and can then ask the server to sync the shelf, at
 * most once a minute on the throttled path. Opening a book splits into a comic path and a text
 * path; each uses stored chapter data when it exists, otherwise fetches the chapter list, loads
 * the chapter on an RxJava io thread and handles the result on the main thread. Every open path
 * ends in openBookReader, which stamps the read time and launches the reader directly or through a
 * cover animation guarded against double taps. In-flight requests are kept in requestTasks under
 * fixed keys, and the newest sync loader is kept in bookLoader; destroy() cancels both. Deleting
 * books fans out into several independent pool tasks for the database, tracking and files.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.shelf.ShelfGridItemView;
import com.tormedex.view.shelf.ShelfListItemView;
import com.tormedex.view.shelf.ShelfStyle3Views;
import com.tormedex.view.shelf.ShelfStyle6Views;
import com.iss.app.IssActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.ChannelUtils;
import app.common.DeviceUtils;
import app.common.EventRecorder;
import app.common.FileSizeFormatter;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.common.StorageUtils;
import app.common.TrackParams;
import app.contract.ShelfView;
import app.core.AppContextHolder;
import rx.disposable.DisposableManager;
import executor.ThreadPool;
import helper.ShelfHelper;
import log.LogManager;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.bookshelf.sync.BookInfoFactory;
import app.bookshelf.sync.BookShelfEntry;
import sync.BookShelfLoader;
import app.bookshelf.sync.CloudBookSyncTask;
import app.bookshelf.sync.ComicBookFactory;
import app.popup.ToastUtils;
import app.common.AppSdkFacade;
import app.common.StatLogger;

/**
 * 书架 Presenter
 */
public class BookShelfPresenter implements ShelfListener {

    // 最近两次点击的时间，用于防止重复打开
    public long[] clickTimestamps = new long[2];
    /**
     * Host activity passed in at construction. Background tasks use it for preferences and DAO
     * calls, and it is also given to BookShelfLoader and the chapter repository; many other calls
     * use shelfView's context instead.
     */
    public Activity activity;
    /**
     * Keyed store of RxJava disposables for running loads, under "loadChapter", "commicPic",
     * "requestBooKCate" and "requestCommicCate"; destroy() disposes everything registered here.
     */
    public DisposableManager requestTasks = new DisposableManager();
    /**
     * Loader created by the most recent requestShelfSync call that actually started a sync; each
     * new sync overwrites it, so destroy() can cancel only the latest one.
     */
    public BookShelfLoader bookLoader;

    // 书架视图
    public ShelfView shelfView;

    // 书架辅助工具
    public ShelfHelper shelfHelper;

    // 样式索引
    public int styleIndex = 0;

    /**
     * 书架 Presenter
     *
     * @param activity    上下文
     * @param bookShelfDz 书架视图
     */
    public BookShelfPresenter(Activity activity, ShelfView bookShelfDz) {
        this.shelfView = bookShelfDz;
        this.activity = activity;
        shelfHelper = new ShelfHelper(activity);
    }

    /**
     * 从本地获取书架数据
     *
     * @param isUpdateShelf 是否更新书架
     * @param index         书籍索引
     */
    @Override
    public void loadBooksFromLocal(final boolean isUpdateShelf, final int index) {
        ALog.logTag("tag40512", "getBookFromLocal isUpdateShelf " + isUpdateShelf + "  index   " + index + " getIsEditMode " + shelfView.isEditMode() + " getIsStyle3Banner " + shelfView.isStyle3Banner());
        // The query, the check for missing local files and the optional sync all run on a pool
        // thread because each reads the database.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<BookInfo> bookList = null;
                try {
                    String booksSort = PrefsManager.getInstance(shelfView.getContext()).getBooksSort();
                    bookList = queryBooks(booksSort);
                    // Local books whose file has vanished are purged first; if any were purged,
                    // the query runs again so the view never gets rows that were just removed.
                    boolean b = removeMissingLocalBooks(bookList);
                    if (b) {
                        bookList = queryBooks(booksSort);
                    }
                } catch (Throwable e) {
                    EventRecorder.reportException(new Throwable("dz:getBookFromLocal", e));
                }
                if (bookList != null) {
                    shelfView.showBooks(bookList);
                    ALog.logTag("refreshShelf", "getBookFromLocal " + " setBookShlefData addItems");
                }
                if (isUpdateShelf) {
                    // Sync with read progress and the one-minute throttle (isGetLatestIndex true),
                    // without the recommendation bar handling that notify would add.
                    requestShelfSync(bookList, false, true, true, index);
                }
            }
        });
    }

    /**
     * Builds the read-progress parameter for the shelf sync as comma-separated entries "bookid",
     * plus "-def" for preset books (isdefautbook 2) and ":chapterId" for read books (hasRead 1).
     * Only books with bookfrom 1 that are not marketing books are included. Example: preset A
     * unread, plus B read with stored chapter c9, gives "A-def,B:c9". The source list falls back
     * from the argument to the view's selected books, then to every stored book; the result is ""
     * when nothing qualifies.
     */
    public final String buildReadParam(List<BookInfo> tempBooks) {
        StringBuilder builder = new StringBuilder();
        if (tempBooks == null) {
            tempBooks = shelfView.getSelectedBooks();
        }
        if (tempBooks == null || tempBooks.isEmpty()) {
            tempBooks = BookDao.queryAllBooks(shelfView.getContext());
        }
        if (tempBooks != null && tempBooks.size() > 0) {
            // Both maps are looked up by book id to find the chapter stored for each read book;
            // comics use the comic map and text books the text map.
            Map<String, CatelogInfo> catelogMap = BookDao.getCatalogMap(shelfView.getContext());
            Map<String, ComicCatalogInfo> comicCatelogMap = BookDao.getComicCatalogMap(shelfView.getContext());
            int length = tempBooks.size();
            for (int i = 0; i < length; i++) {
                BookInfo bookInfo = tempBooks.get(i);
                if (bookInfo == null || bookInfo.bookfrom != 1 || bookInfo.isMarketBook()) {
                    continue;
                }
                // The separator goes only between entries, so there is no leading or trailing
                // comma.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(bookInfo.bookid);
                if (2 == bookInfo.isdefautbook) {
                    builder.append("-def");
                }
                // The chapter suffix is added only when a stored entry exists; a read book with no
                // mapped chapter is sent as a bare id.
                if (1 == bookInfo.hasRead) {
                    if (bookInfo.isComic()) {
                        ComicCatalogInfo catalogInfo = comicCatelogMap.get(bookInfo.bookid);
                        if (catalogInfo != null) {
                            builder.append(":");
                            builder.append(catalogInfo.catalogId);
                        }
                    } else {
                        CatelogInfo catalogInfo = catelogMap.get(bookInfo.bookid);
                        if (catalogInfo != null) {
                            builder.append(":");
                            builder.append(catalogInfo.catelogid);
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Loads the content of one text chapter via createChapterLoader, with work on the io scheduler
     * and results on the main thread, then opens the reader. Every outcome closes the loading
     * dialog that callers such as openBookNonComic show before calling this.
     */
    public final void loadChapterAndOpen(final Main2Activity activity, final BookInfo bookInfo, final CatelogInfo catelogInfo, final ImageView imageViewCover) {
        io.reactivex.Observable<ComicLoadResult> catelogObservable = createChapterLoader(activity, bookInfo, catelogInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<ComicLoadResult> disposableObserver = new io.reactivex.observers.DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onNext(ComicLoadResult result) {
                        activity.dissMissDialog();
                        if (result == null) {
                            ALog.debug("LoadResult null");
                            activity.showMessage(R.string.net_work_notcool);
                            return;
                        }
                        // On success the chapter row is read again from the DAO by book and
                        // chapter id, rather than reusing the passed object, and that row goes to
                        // the reader.
                        if (result.isSuccess()) {
                            CatelogInfo catelog = BookDao.getCatalog(activity, catelogInfo.bookid, catelogInfo.catelogid);
                            openReader(activity, bookInfo, catelog, imageViewCover);
                        } else {
                            ALog.debug("LoadResult:" + result.code);
                            // Failure codes are turned into a user message through the result
                            // itself and shown as a dialog or a toast by ReaderUtils.
                            ReaderUtils.dialogOrToast(activity, result.getMessage(shelfView.getContext()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.error("load ex:" + e.getMessage());
                        activity.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {
                        ALog.debug("load onComplete");
                    }
                };
        catelogObservable.subscribeWith(disposableObserver);
        // Registered so destroy() can dispose of it; DisposableObserver is itself a Disposable,
        // which the cast relies on.
        requestTasks.put("loadChapter", (io.reactivex.disposables.Disposable) disposableObserver);
    }

    /**
     * Reports deleted marketing books (marketingType > 0) to the server in one batch. Each record
     * carries the stored shelf set id plus the book's activity modify time, marketing index and
     * type id. Nothing is sent for an empty list or when no marketing book is present, and a
     * failed report is only logged.
     */
    public final void reportMarketDeletion(List<BookInfo> bookInfos) {
        if (ListUtils.isEmpty(bookInfos)) {
            return;
        }
        boolean bFound = false;
        JSONArray jsonArray = new JSONArray();
        for (BookInfo bookInfo : bookInfos) {
            if (bookInfo.marketingType > 0) {
                bFound = true;
                BookShelfActivityBean.ActivityDeletebean activityDelete = new BookShelfActivityBean.ActivityDeletebean();
                activityDelete.setId = PrefsManager.getInstance(shelfView.getContext()).getRawString("shelf_book_setid");
                activityDelete.actModifyTime = bookInfo.actModifyTime;
                activityDelete.marketingIndex = bookInfo.marketingIndex;
                activityDelete.marketTypeId = bookInfo.marketTypeId;
                jsonArray.put(activityDelete.getJsonObj());
            }
        }
        if (bFound) {
            try {
                BookApiService.getInstance(shelfView.getContext()).reportLog(jsonArray.toString());
            } catch (Exception e) {
                ALog.exception(e);
            }
        }
    }

    /**
     * Records that a marketing book was shown at a shelf position. A partial BookInfo holding only
     * the id and a built readerFrom is saved, and the same fields go to the tracking SDK.
     * Non-marketing or null books are ignored, and the work runs on a pool thread.
     */
    public final void reportMarketBookExposure(final BookInfo bookInfo, final int index) {
        if (bookInfo == null || !bookInfo.isMarketBook()) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adCode;
                    // Marketing types 1 to 4 map to fixed ad code strings; any other type gets an
                    // empty code.
                    switch (bookInfo.marketingType) {
                        case 1:
                            adCode = "5";
                            break;
                        case 2:
                            adCode = "1";
                            break;
                        case 3:
                            adCode = "34";
                            break;
                        case 4:
                            adCode = "35";
                            break;
                        default:
                            adCode = "";
                            break;
                    }
                    BookInfo tempBookInfo = new BookInfo();
                    tempBookInfo.bookid = bookInfo.bookid;
                    if (TextUtils.isEmpty(tempBookInfo.readerFrom)) {
                        String expId = "";
                        if (!TextUtils.isEmpty(bookInfo.getExpId())) {
                            // The experiment id is appended with an underscore; for example, expId
                            // "7" gives page code "sjmarketing_7" and a page name ending in "_7".
                            // With no experiment id, both get no suffix.
                            expId = "_" + bookInfo.getExpId();
                        }
                        String track_pagecode = "sjmarketing" + expId;
                        String pagename = "书架书籍营销" + expId;
                        tempBookInfo.readerFrom = ReaderFromBuilder.build("sj", "sj", "书架", "0", track_pagecode, pagename,
                                "0", bookInfo.bookid, bookInfo.bookname,  String.valueOf( index), adCode).toString();
                        AppSdkFacade.getInstance().logTrack(
                                "sj",
                                "1",
                                "sj",
                                "书架",
                                "0",
                                track_pagecode,
                                pagename,
                                "0",
                                bookInfo.bookid,
                                bookInfo.bookname,
                                String.valueOf( index),
                                adCode,
                                TrackParams.build());
                    }
                    BookDao.saveBook(shelfView.getContext(), tempBookInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs shelf-removal tracking for removed books on a pool thread and clears each book's stored
     * time and state in preferences. The list must not be null because it is iterated directly.
     */
    public final void reportRemovedBooks(final List<BookInfo> bookInfoList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (BookInfo bookInfo : bookInfoList) {
                    // Only books with isAddBook 2 produce removal events; the stored time and
                    // state are cleared for every book regardless.
                    if (bookInfo.isAddBook == 2) {
                        HashMap<String, String> trackMap = new HashMap<>();
                        trackMap.put("mode", "1");
                        trackMap.put("bid", bookInfo.bookid);
                        int marketStatus = bookInfo.getMarketStatus(shelfView.getContext());
                        // Market status 10 is sent as type "3", status 2 as type "2", and every
                        // other status as type "1".
                        if (10 == marketStatus) {
                            trackMap.put("type", "3");
                        } else if (2 == marketStatus) {
                            trackMap.put("type", "2");
                        } else {
                            trackMap.put("type", "1");
                        }

                        StatLogger.logEvent("移除书架"
                                , ReaderFromBuilder.getFrom(bookInfo.readerFrom)
                                , bookInfo.bookid
                                , bookInfo.bookname
                                , bookInfo.isFreeBookOrUser());

                        AppSdkFacade.getInstance().logEvent("scsj", trackMap, null);
                        StatLogger.logBook(bookInfo);
                    }
                    PrefsManager.getInstance(activity).removeTime(bookInfo.bookid);
                    PrefsManager.getInstance(activity).removeState(bookInfo.bookid);
                }
            }
        });

    }

    /**
     * Opens a comic. A book with read state 2 that the shelf reports as off-shelf only gets a
     * toast. When the current chapter's catalog is stored, its picture list is read on the io
     * thread: with pictures the reader opens at once, and without them a dialog is shown and the
     * chapter goes through loadComicCatalogFromReader. With no stored catalog, local comics get a
     * toast and others fetch the chapter list from the network.
     */
    public final void openComicBook(final BookInfo bookInfo, final ImageView imageViewCover) {
        if (bookInfo.hasRead == 2 && bookInfo.isShowOffShelf(shelfView.getContext(), true)) {
            ToastUtils.showResShort(R.string.book_down_shelf);
            return;
        }
        final ComicCatalogInfo newComicCatalog = BookDao.getComicCatalog(shelfView.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
        if (newComicCatalog != null) {
            final Main2Activity activity = (Main2Activity) shelfView.getContext();
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ArrayList<ComicCatalogPic>>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<ArrayList<ComicCatalogPic>> e) {
                    try {
                        ArrayList<ComicCatalogPic> list = BookDao.getComicCatalogPics(shelfView.getContext(), newComicCatalog);
                        e.onNext(list);
                    } catch (Exception e1) {
                        ALog.printException(e1);
                    }

                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ArrayList<ComicCatalogPic>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            if (!disposable.isDisposed()) {
                                // Kept under "commicPic" so destroy() can dispose of the picture
                                // query.
                                requestTasks.put("commicPic", disposable);
                            }
                        }

                        @Override
                        public void onNext(ArrayList<ComicCatalogPic> lists) {
                            if (lists != null && lists.size() > 0) {
                                openBookReader((Main2Activity) shelfView.getContext(), bookInfo, null, newComicCatalog, imageViewCover);
                            } else {
                                activity.showDialog();
                                loadComicCatalogFromReader(activity, bookInfo, newComicCatalog, imageViewCover);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            if (bookInfo.isLocalBook()) {
                ToastUtils.showResShort(R.string.local_book_no_chapters_please_retry_add);
                shelfView.dissMissDialog();
            } else {
                loadComicCatalogFromNet(bookInfo, imageViewCover);
            }
        }
    }

    /**
     * Fetches text chapter info from the server for the book's current chapter, stores the
     * returned chapters, and then loads and opens the chapter. Status "0" counts as success. The
     * chapter to open is the stored current chapter, or the book's first chapter when the current
     * one is absent. The loading dialog is shown here and closed on every failure path, or later
     * by loadChapterAndOpen.
     */
    public final void loadCatalogAndOpen(final BookInfo bookInfo, final ImageView coverView) {
        final Main2Activity activity = (Main2Activity) shelfView.getContext();
        if (activity != null) {
            activity.showDialog();
        }
        io.reactivex.Observable.create(
                new io.reactivex.ObservableOnSubscribe<CatelogInfo>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<CatelogInfo> e) {
                        CatelogInfo currentCatalog = null;
                        try {
                            BookApiService bookApiService = BookApiService.getInstance(activity);
                            BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfoResBeanInfo = bookApiService.getChapterInfo(bookInfo, bookInfo.marketId, "", "", bookInfo.currentCatelogId, "");
                            boolean isStatus = "0".equals(chapterInfoResBeanInfo.getPublicBean().getStatus());
                            if (isStatus) {
                                List<BookInfoResBeanInfo.ChapterInfo> chapterInfoList = chapterInfoResBeanInfo.getChapterInfoList();
                                if (chapterInfoList != null && !chapterInfoList.isEmpty()) {
                                    List<BookInfoResBeanInfo.ChapterInfo> chapterInfoListNew = new ArrayList<BookInfoResBeanInfo.ChapterInfo>();
                                    // The server list is copied into a new list before it is
                                    // handed to BookInfoFactory.saveChapters.
                                    chapterInfoListNew.addAll(chapterInfoList);
                                    BookInfoFactory.saveChapters(activity, chapterInfoListNew, bookInfo.bookid, null);
                                }
                                currentCatalog = BookDao.getCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
                                if (currentCatalog == null) {
                                    currentCatalog = BookDao.getFirstCatalog(activity, bookInfo.bookid);
                                }
                            }
                            e.onNext(currentCatalog);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            e.onError(exception);
                        }
                    }

                }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<CatelogInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (!disposable.isDisposed()) {
                            // Kept under "requestBooKCate" so destroy() can dispose of the catalog
                            // request.
                            requestTasks.put("requestBooKCate", disposable);
                        }
                    }

                    @Override
                    public void onNext(CatelogInfo resultCatalog) {
                        if (resultCatalog != null) {
                            loadChapterAndOpen(activity, bookInfo, resultCatalog, coverView);
                        } else {
                            ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
                            activity.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
                        activity.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens a comic chapter through the same result-handling shape as loadChapterAndOpen.
     * createComicLoader performs no loading; it wraps the given chapter in a result built with
     * code 1, and on success that chapter goes to openBookReader.
     */
    public final void loadComicCatalogFromReader(final Main2Activity activity, final BookInfo bookInfo, ComicCatalogInfo comicCatalog, final ImageView coverView) {
        io.reactivex.Observable<ComicLoadResult> catelogObservable = createComicLoader(activity, bookInfo, comicCatalog);

        catelogObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onNext(ComicLoadResult result) {
                        activity.dissMissDialog();
                        if (result == null) {
                            ALog.debug("LoadResult null");
                            activity.showMessage(R.string.net_work_notcool);
                            return;
                        }
                        if (result.isSuccess()) {
                            openBookReader(activity, bookInfo, null, result.currentChapter, coverView);
                        } else {
                            ALog.debug("LoadResult:" + result.code);
                            ReaderUtils.dialogOrToast(activity, result.getMessage(shelfView.getContext()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.error("load ex:" + e.getMessage());
                        activity.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {
                        ALog.debug("load onComplete");
                    }
                });

    }

    /**
     * Comic version of loadCatalogAndOpen. It requests the comic chapter list starting from "1",
     * stores it through ComicBookFactory, picks the stored current chapter or else the first one,
     * and passes it to loadComicCatalogFromReader. A failed response or an exception shows the
     * load-failure toast and closes the dialog.
     */
    public final void loadComicCatalogFromNet(final BookInfo bookInfo, final ImageView coverView) {
        final Main2Activity activity = (Main2Activity) shelfView.getContext();
        if (activity != null) {
            activity.showDialog();
        }
        io.reactivex.Observable.create(
                new io.reactivex.ObservableOnSubscribe<ComicCatalogInfo>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<ComicCatalogInfo> e) {
                        ComicCatalogInfo currentCatalog = null;
                        try {
                            BookApiService bookApiService = BookApiService.getInstance(activity);
                            ComicChapterBeanInfo comicChapterBeanInfo = bookApiService.getComicChapter(bookInfo.bookid, "1", "", "", "", "");
                            boolean isSuccess = comicChapterBeanInfo.isSuccess();
                            if (isSuccess) {
                                List<ComicChapterBean> comicChapters = comicChapterBeanInfo.chapterInfoList;
                                if (comicChapters != null && !comicChapters.isEmpty()) {
                                    ComicBookFactory.saveChapters(activity, comicChapters, bookInfo.bookid, null);
                                }
                                currentCatalog = BookDao.getComicCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
                                if (currentCatalog == null) {
                                    currentCatalog = BookDao.getFirstComicCatalog(activity, bookInfo.bookid);
                                }
                            }
                            e.onNext(currentCatalog);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            e.onError(exception);
                        }
                    }
                }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ComicCatalogInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (!disposable.isDisposed()) {
                            // Kept under "requestCommicCate" so destroy() can dispose of the comic
                            // catalog request.
                            requestTasks.put("requestCommicCate", disposable);
                        }
                    }

                    @Override
                    public void onNext(ComicCatalogInfo comicCatalog) {
                        if (comicCatalog != null) {
                            loadComicCatalogFromReader(activity, bookInfo, comicCatalog, coverView);
                        } else {
                            ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
                            activity.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
                        activity.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Opens a non-comic book. Audio books (isSing) launch the audio player with a freshly queried
     * copy of the book and stop there. Otherwise the stored current chapter is used; a local book
     * without one gets a chapter built by buildLocalCatalog. An available chapter opens directly.
     * An unavailable one is marked downloaded and loaded behind a dialog. With no chapter at all,
     * books with bookfrom 2 get a toast and others fetch the catalog from the server.
     */
    public final void openBookNonComic(final BookInfo bookInfo, ImageView imageViewCover) {
        CatelogInfo currentCatelog = null;
        if (bookInfo.isSing() && bookInfo != null) {
            AudioActivity.launch(shelfView.getContext(), BookDao.queryBook(shelfView.getContext(), bookInfo.bookid),true);
            return;
        } else {
            currentCatelog = BookDao.getCatalog(shelfView.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
        }
        if (bookInfo.isLocalBook() && currentCatelog == null) {
            currentCatelog = buildLocalCatalog(bookInfo);
        }
        if (currentCatelog != null) {
            if (currentCatelog.isAvailable(bookInfo.isSing())) {
                openReader((Main2Activity) shelfView.getContext(), bookInfo, currentCatelog, imageViewCover);
            } else {
                Main2Activity context = (Main2Activity) shelfView.getContext();
                context.showDialog();
                markChapterDownloaded(bookInfo, currentCatelog);
                loadChapterAndOpen(context, bookInfo, currentCatelog, imageViewCover);
            }
        } else {
            if (bookInfo.bookfrom == 2) {
                ToastUtils.showResShort(R.string.local_book_no_chapters_please_retry_add);
                shelfView.dissMissDialog();
            } else {
                loadCatalogAndOpen(bookInfo, imageViewCover);
            }
        }
    }

    /**
     * Entry point for a tap on a shelf book: logs the click and open events, clears the helper's
     * pending flag, and dispatches to the comic or text open path.
     */
    @Override
    public void openBook(BookInfo bookInfo, ImageView imageViewCover) {
        AppSdkFacade.getInstance().logClick("sj", "book", bookInfo.bookid, null, null);

        EventRecorder.recordEvent(shelfView.getContext(), "c002", "打开图书", 1);
        EventRecorder.recordEvent(shelfView.getContext(), "b_shelf", "book_shelf_readerinto_value", 1L);
        // Clearing the pending flag before a new open; when it is already false the state is left
        // untouched.
        if (shelfHelper.getPendingFlag().get()) {
            shelfHelper.getPendingFlag().set(false);
        }
        if (bookInfo.isComic()) {
            openComicBook(bookInfo, imageViewCover);
        } else {
            openBookNonComic(bookInfo, imageViewCover);
        }
    }

    /**
     * Returns to the main activity with tab index 1 selected.
     */
    @Override
    public void openMainTab() {
        Intent intent = new Intent(shelfView.getContext(), Main2Activity.class);
        intent.putExtra("selectTab", 1);
        shelfView.getContext().startActivity(intent);
    }

    @Override
    public void onPageReady() {

    }

    public void setStyleIndex(int styleIndexShelf) {
        styleIndex = styleIndexShelf;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    @Override
    public void onHostEvent() {
        shelfView.refreshShelf();
    }

    @Override
    public void onEmpty() {
        shelfView.hideEmptyShelf();
    }

    @Override
    public void addBanner(RelativeLayout relativeLayout) {
        AppSdkFacade.getInstance().logClick("sj", "sjtj", AppContextHolder.rcbConfig.rcbBookId, null, "");


        shelfView.addHeaderView(relativeLayout);
    }

    /**
     * Asks the server to sync the shelf through a new BookShelfLoader. With no network it only
     * hides the recommendation bar (when notify is set) and returns. When read is set and the read
     * parameter is non-empty, the field list starts with "f0,". On the isGetLatestIndex path, a
     * sync starts only if more than 60 s have passed since AppContextHolder.lastSyncTime; the
     * other path always syncs and resets that time.
     */
    @Override
    public void requestShelfSync(List<BookInfo> books, boolean notify, boolean read,
                                 boolean isGetLatestIndex, int startIndex) {
        if (!NetworkUtils.isNetworkAvailable(shelfView.getContext())) {
            if (notify) {
                shelfView.hideRecBar();
            }
            return;
        }
        String param = "";
        String fields = "";

        if (read) {
            param = buildReadParam(books);
            if (!TextUtils.isEmpty(param)) {
                fields = "f0,";
            }
        }

        // Java precedence groups this as (stored recommended book id && recommendation not
        // allowed) || install changed. When true, the field list omits "f2" and requests f1 and f3
        // to f19; otherwise it requests f1 to f19.
        if (!TextUtils.isEmpty(PrefsManager.getInstance(shelfView.getContext()).getShelfRecmBookId()) && !TrackParams.isRecmAllowed(shelfView.getContext()) || PrefsManager.getInstance(shelfView.getContext()).isInstallChanged()) {
            fields += "f1,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,f15,f16,f17,f18,f19";
        } else {
            fields += "f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,f15,f16,f17,f18,f19";
        }

        if (isGetLatestIndex) {
            long sysCurrentMilis = System.currentTimeMillis();
            // The throttle time is shared through AppContextHolder. Example: last sync at 100000
            // ms and now 150000 ms gives a 50000 ms gap, which is not above 60000, so no sync
            // starts and only the bar is hidden.
            if (sysCurrentMilis - AppContextHolder.lastSyncTime > 60 * 1000L) {
                AppContextHolder.lastSyncTime = sysCurrentMilis;
                bookLoader = new BookShelfLoader(notify, shelfView, activity, this);
                bookLoader.load(param, fields, startIndex, isGetLatestIndex);
            } else {
                if (notify) {
                    shelfView.hideRecBar();
                }
            }

        } else {
            // A non-throttled sync still updates the shared time, so a throttled call within the
            // next minute is skipped.
            AppContextHolder.lastSyncTime = System.currentTimeMillis();
            bookLoader = new BookShelfLoader(notify, shelfView, activity, this);
            bookLoader.load(param, fields, startIndex, isGetLatestIndex);
        }
    }

    /**
     * Logs the free-area click and track event, then launches the free-area screen with the
     * "bs_plus_" source prefix and calls IssActivity.showActivity on the same context.
     */
    @Override
    public void openFreeArea() {
        AppSdkFacade.getInstance().logClick("sj", "mfzq", null, null, null);

        AppSdkFacade.getInstance().logTrack("sj", "2", "sj",
                "书架", "0", "fsj_mfzq", "免费专区", "0",
                "fsj_mfzq", "免费专区", "0", "2", TrackParams
                        .build());

        FreeAreaActivity.launch((Activity) shelfView.getContext(), "bs_plus_");

        IssActivity.showActivity(shelfView.getContext());
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void showToastMessage(String message) {
        shelfView.showMessage(message);
    }

    /**
     * Parses the cloud-sync JSON string into a sync bean and runs CloudBookSyncTask on a pool
     * thread. Finishing records "f039" and passes the bean to the view, while failure only records
     * "f038". A parse error is logged and no task starts.
     */
    @Override
    public void syncCloudBooks(String catelogListArray) {
        try {
            final LoginStatuCloudSysnBookBeanInfo loginStatuCloudSysnBookBeanInfo = new LoginStatuCloudSysnBookBeanInfo();

            JSONObject jsonObject = new JSONObject(catelogListArray);

            loginStatuCloudSysnBookBeanInfo.parseJSON(jsonObject);

            CloudBookSyncTask cloudBookSyncTask = new CloudBookSyncTask((Activity) shelfView.getContext(), loginStatuCloudSysnBookBeanInfo, new CloudBookSyncTask.SyncCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFail(String message) {
                    EventRecorder.record(shelfView.getContext(), "f038");
                }

                @Override
                public void onFinish() {
                    EventRecorder.record(shelfView.getContext(), "f039");
                    shelfView.showCloudSyncResult(loginStatuCloudSysnBookBeanInfo);
                }
            });

            ThreadPool.execute(cloudBookSyncTask);

        } catch (Exception exception) {
            ALog.printException(exception);
        }

    }

    @Override
    public void sendShelfEvent() {
        shelfHelper.sendEvent(110016, "MainShelfFragment");
    }

    /**
     * Tells the helper which cover view, if any, belongs to the helper's current book. With sort
     * "1" it always reports no cover. With sort "0" it scans only the children the layout manager
     * currently has attached, and the first matching item's cover is reported. No match reports
     * null, and any other sort value reports nothing.
     */
    @Override
    public void highlightCurrentBook(RecyclerView recyclerView) {
        String booksSort = PrefsManager.getInstance(shelfView.getContext()).getBooksSort();
        if ("1".equals(booksSort)) {
            ImageView coverView2 = null;
            shelfHelper.notifyCover(coverView2, 110016, "MainShelfFragment");
        } else if ("0".equals(booksSort)) {
            ImageView coverView = null;
            boolean isFound = false;
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            int count = mLayoutManager.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = mLayoutManager.getChildAt(i);

                // Style 3 items are checked in their own if, so a match there is kept even though
                // the else-if chain below tests the other item types.
                if (childView instanceof ShelfStyle3Views) {
                    ShelfStyle3Views itemShelfVeiw = (ShelfStyle3Views) childView;
                    BookInfo bookInfo = itemShelfVeiw.getBookInfo();
                    if (null != bookInfo && TextUtils.equals(bookInfo.bookid, shelfHelper.getBookId())) {
                        coverView = itemShelfVeiw.getImageViewBookCover();
                    }
                }

                if (childView instanceof ShelfStyle6Views) {
                    ShelfStyle6Views itemShelfVeiw = (ShelfStyle6Views) childView;
                    BookInfo bookInfo = itemShelfVeiw.getBookInfo();
                    if (null != bookInfo && TextUtils.equals(bookInfo.bookid, shelfHelper.getBookId())) {
                        coverView = itemShelfVeiw.getImageViewBookCover();
                    }
                } else if (childView instanceof ShelfListItemView) {
                    ShelfListItemView itemShelfVeiw = (ShelfListItemView) childView;
                    BookInfo bookInfo = itemShelfVeiw.getBookInfo();
                    if (null != bookInfo && TextUtils.equals(bookInfo.bookid, shelfHelper.getBookId())) {
                        coverView = itemShelfVeiw.getImageViewBookCover();
                    }
                } else if (childView instanceof ShelfGridItemView) {
                    ShelfGridItemView itemShelfVeiw = (ShelfGridItemView) childView;
                    BookInfo bookInfo = itemShelfVeiw.getBookInfo();
                    if (null != bookInfo && TextUtils.equals(bookInfo.bookid, shelfHelper.getBookId())) {
                        coverView = itemShelfVeiw.getImageViewBookCover();
                    }
                }

                // Stops at the first match so the helper is notified exactly once for a found
                // cover.
                if (coverView != null) {
                    isFound = true;
                    shelfHelper.notifyCover(coverView, 110016, "MainShelfFragment");
                    break;
                }
            }

            if (!isFound) {
                shelfHelper.notifyCover(null, 110016, "MainShelfFragment");
            }
        }
    }

    @Override
    public String getCurrentBookId() {
        // Returns "" when no helper exists.
        if (null != shelfHelper) {
            return shelfHelper.getBookId();
        }
        return "";
    }

    @Override
    public void onMenuOpened() {

    }

    @Override
    public void onShelfIdle() {

    }

    @Override
    public void onMenuClosed() {
        shelfView.dismissShelfDialog();
    }

    /**
     * Once per shelf open, records the shelf-opened event. Until the last-book tip has been shown,
     * a signed-in user (non-empty uid) with a read preference of 0 or more is flagged as having
     * one, and the value is sent as "yhph".
     */
    @Override
    public void onShelfOpened() {
        PrefsManager prefsManager = PrefsManager.getInstance(shelfView.getContext());

        if (!prefsManager.isLastBookTipsShown()) {
            String uid = prefsManager.getUserId();

            int personReadValue = prefsManager.getPersonReadPref();
            if (!TextUtils.isEmpty(uid) && personReadValue >= 0) {
                prefsManager.setPersonAlreadyExistsRead(true);
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("yhph", personReadValue + "");
                AppSdkFacade.getInstance().logEvent("phszhc", trackMap, null);
            }
        }

        EventRecorder.recordEvent(activity, "dz_b_shelf_opened", null, 1L);
    }

    /**
     * On a pool thread, moves every stored book with update state 3 back to state 1 and saves it.
     * Failures are reported, not thrown.
     */
    @Override
    public void resetUpdatingBooks() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BookInfo> allBooks = BookDao.queryAllBooks(activity);
                    if (allBooks != null && allBooks.size() > 0) {
                        for (BookInfo bookInfo : allBooks) {
                            if (bookInfo != null && bookInfo.isUpdate == 3) {
                                bookInfo.isUpdate = 1;
                                BookDao.saveBook(activity, bookInfo);
                            }
                        }
                    }
                } catch (Throwable e) {
                    EventRecorder.reportException(new Throwable("dz:initBookUpdatingToNoUpdate", e));
                }
            }
        });
    }

    /**
     * Cancels the latest shelf sync loader and disposes every request stored in requestTasks.
     */
    @Override
    public void destroy() {
        if (bookLoader != null) {
            bookLoader.cancel();
        }
        if (requestTasks != null) {
            requestTasks.disposeAll();
        }
    }

    @Override
    public void saveSdcardState() {
        //书架界面初始化判断sd卡状态
        PrefsManager.getInstance(shelfView.getContext()).putBoolean("issdcard", StorageUtils.isStorageAvailable());

        AppContext.init();
    }

    /**
     * Reloads the shelf from the database after 2 s without a server sync. openBookReader calls it
     * so the shelf reflects the read time it just saved.
     */
    public final void scheduleRefresh() {
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBooksFromLocal(false, 0);
            }
        }, 2 * 1000L);
    }

    /**
     * Deletes each book's content directory, built as the storage root path + ".ishugui/books/" +
     * book id, on a pool thread. Null entries and an empty or null list are skipped.
     */
    public final void deleteBookFiles(final List<BookInfo> bookList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (bookList != null && bookList.size() > 0) {
                    for (BookInfo bookInfo : bookList) {
                        if (bookInfo != null) {
                            FileSizeFormatter.delete(new File(FileSizeFormatter.getRootPath() + ".ishugui/books/" + bookInfo.bookid).getAbsolutePath());
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除书籍
     *
     * @param selectBookInfos 选择书籍列表
     */
    @Override
    public void deleteBooks(List<BookInfo> selectBookInfos) {
        // Deleting books starts three pool tasks (database removal with the marketing report,
        // removal tracking, file deletion). The dialog is then dismissed and the success toast
        // shown right away, without waiting for those tasks.
        Main2Activity activity = (Main2Activity) shelfView.getContext();
        if (activity != null) {
            activity.showDialog(shelfView.getContext().getString(R.string.str_deletebooks));
        }

        handleComicBooks(selectBookInfos);

        reportRemovedBooks(selectBookInfos);

        deleteBookFiles(selectBookInfos);
        activity.dissMissDialog();
        shelfView.showEmptyShelf();
        ToastUtils.showTextShort("删除书籍成功");
    }

    /**
     * On a pool thread, removes all given books and their catalogs, then passes the comic books
     * among them to saveComicBooks and saveComicCatalogs, and finally reports deleted marketing
     * books. Comics are collected before the removal so that list is not affected by it.
     */
    public final void handleComicBooks(final List<BookInfo> list) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<BookInfo> comicList = new ArrayList<BookInfo>();
                for (BookInfo bookInfo : list) {
                    if (bookInfo != null) {
                        if (bookInfo.isComic()) {
                            comicList.add(bookInfo);
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    BookDao.removeBooks(activity, list);
                    BookDao.removeCatalogs(activity, list);
                }
                if (comicList.size() > 0) {
                    BookDao.saveComicBooks(activity, comicList);
                    BookDao.saveComicCatalogs(activity, comicList);
                }
                reportMarketDeletion(list);
            }
        });
    }

    /**
     * Saves shelf activity books on a pool thread, then posts event 410012 to the shelf fragment
     * so it can refresh.
     */
    @Override
    public void saveActivityBeans(final BookShelfActivityBean activityBean) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                saveActivityBooks(activityBean);
                EventBusUtils.sendMessage(410012, "MainShelfFragment", null);
            }
        });
    }

    /**
     * Clears the activity state of stored books, then builds a BookInfo for each activity entry
     * plus catalog rows for chapters not already stored, and saves both in batch. Entries are
     * walked from last to first, so activities [X, Y, Z] are inserted as [Z, Y, X]. Chapters whose
     * book and chapter id already exist are skipped so existing rows are not overwritten.
     */
    public final void saveActivityBooks(BookShelfActivityBean activityBean) {
        BookDao.resetActivityState(shelfView.getContext());

        List<CatelogInfo> cataloglist = new ArrayList<>();
        List<BookInfo> bookInfoList = new ArrayList<BookInfo>();


        int lastIndex = activityBean.bookActivities.size() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            BookShelfActivityBean.ActivityItemBean book = activityBean.bookActivities.get(i);
            bookInfoList.add(BookInfoFactory.createBookInfo(book.chapterList, book.bookDetailInfoResBean, true, false));

            if (!ListUtils.isEmpty(book.chapterList)) {
                for (int j = 0; j < book.chapterList.size(); j++) {
                    BookInfoResBeanInfo.ChapterInfo chapterInfo = book.chapterList.get(j);
                    if (chapterInfo != null) {
                        CatelogInfo catalog = BookInfoFactory.createCatalogInfo(chapterInfo, book.bookDetailInfoResBean.bookId);

                        CatelogInfo catelogInfo = BookDao.getCatalog(shelfView.getContext(), catalog.bookid, catalog.catelogid);
                        if (catelogInfo == null) {
                            cataloglist.add(catalog);
                        }
                    }
                }
            }
        }
        LogManager.error("bookInfoList", "==" + bookInfoList.toString());
        BookDao.insertBooks(shelfView.getContext(), bookInfoList);
        BookDao.saveCatalogs(shelfView.getContext(), cataloglist);
    }

    /**
     * Builds an in-memory chapter for a local book with no stored chapter. The current chapter id
     * becomes the read position when numeric: "2048" gives 2048, and a non-numeric id gives 0. The
     * path is the book id, and the book name is used as the chapter name.
     */
    public final CatelogInfo buildLocalCatalog(BookInfo tempBook) {
        CatelogInfo catalog = new CatelogInfo(tempBook.bookid, tempBook.currentCatelogId);
        try {
            catalog.currentPos = Long.parseLong(tempBook.currentCatelogId);
        } catch (NumberFormatException e) {
            catalog.currentPos = 0L;
        }
        catalog.path = tempBook.bookid;
        catalog.catelogname = tempBook.bookname;
        catalog.ispay = "1";
        catalog.isalreadypay = "0";
        catalog.isdownload = "0";
        return catalog;
    }

    /**
     * Cold observable that loads one text chapter through BookCatalogRepository when subscribed.
     * It tags the request with entry type "3", label "10" and the host activity's simple class
     * name, and attaches the requested chapter to a non-null result. The presenter's own activity
     * field, not the parameter, is passed to the repository.
     */
    public io.reactivex.Observable<ComicLoadResult> createChapterLoader(final Main2Activity activity, final BookInfo bookInfo, final CatelogInfo catelogInfo) {
        return io.reactivex.Observable.create(
                new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> e) throws Exception {
                        ComicLoadResult returnResult = null;

                        BookShelfEntry loader = new BookShelfEntry("3", bookInfo);
                        loader.detail = ((Main2Activity) shelfView.getContext()).getActivity().getClass().getSimpleName();
                        loader.label = "10";

                        returnResult = BookCatalogRepository.getInstance().loadChapter(BookShelfPresenter.this.activity, bookInfo, catelogInfo, loader);

                        if (returnResult != null) {
                            returnResult.catalog = catelogInfo;
                        }
                        e.onNext(returnResult);
                        e.onComplete();
                    }
                }
        );
    }

    /**
     * Cold observable that emits a result with code 1 holding the given comic chapter and then
     * completes, without touching the network or database.
     */
    public io.reactivex.Observable<ComicLoadResult> createComicLoader(final Main2Activity activity, final BookInfo bookInfo, final ComicCatalogInfo comicCatalog) {
        return io.reactivex.Observable.create(
                new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> e) throws Exception {
                        ComicLoadResult returnResult = new ComicLoadResult(1);
                        returnResult.currentChapter = comicCatalog;

                        e.onNext(returnResult);
                        e.onComplete();
                    }
                }
        );
    }

    /**
     * Text-book shortcut into openBookReader with no comic chapter.
     */
    public final void openReader(Main2Activity activity, BookInfo bookInfo, CatelogInfo catelogInfo, ImageView coverView) {
        openBookReader(activity, bookInfo, catelogInfo, null, coverView);
    }

    /**
     * Final step of every open path. The book's read time is saved first, as a partial row holding
     * only id and time. On an enabled dual-screen device, or when DeviceUtils reports free memory
     * below 512, the reader opens directly with no animation. Otherwise, on the UI thread, the
     * open is debounced, the chapter is put in a bundle, and the helper tries a cover transition,
     * falling back to a direct open. Comics use newComicCatalog; text books need a non-null
     * currentCatelog for its position.
     */
    public final void openBookReader(final Main2Activity activity, final BookInfo bookInfo, final CatelogInfo currentCatelog, final ComicCatalogInfo newComicCatalog, final ImageView coverView) {
        final BookInfo tempBook = new BookInfo();
        tempBook.time = System.currentTimeMillis() + "";
        tempBook.bookid = bookInfo.bookid;
        BookDao.saveBook(activity, tempBook);
        if (ChannelUtils.isDualScreen(activity) && ChannelUtils.isDualScreenEnabled(activity)) {
            if (bookInfo.isComic()) {
                ReaderUtils.intoReader(activity, newComicCatalog, true);
            } else {
                ReaderUtils.intoReader(activity, currentCatelog, currentCatelog.currentPos);
            }
            return;
        }
        if (DeviceUtils.getFreeMemory() < 512L) {
            if (bookInfo.isComic()) {
                ReaderUtils.intoReader(activity, newComicCatalog, true);
            } else {
                ReaderUtils.intoReader(activity, currentCatelog, currentCatelog.currentPos);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (clickTimestamps == null) {
                        clickTimestamps = new long[2];
                    }
                    // Shifts the two-slot history left and stores the current uptime. Example:
                    // previous tap 10000 ms and now 10300 ms gives 10300 < 10500, so this open is
                    // ignored. Only this animated path updates the history.
                    System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
                    clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
                    if (clickTimestamps[1] < (clickTimestamps[0] + 500)) {
                        return;
                    }

                    Bundle dataMap = new Bundle();
                    if (bookInfo.isComic()) {
                        dataMap.putSerializable("catelog_info", newComicCatalog);
                        dataMap.putBoolean("is_comic_catelog", true);
                    } else {
                        dataMap.putSerializable("catelog_info", currentCatelog);
                    }

                    // The bundle keys "catelog_info" and "is_comic_catelog" are what the receiving
                    // side reads; 110015 is the event code passed to the helper for the cover
                    // open.
                    boolean isOpen = shelfHelper.tryOpenWithCover(coverView, 110015, "MainShelfFragment", dataMap, tempBook.bookid);
                    if (!isOpen) {
                        if (bookInfo.isComic()) {
                            ReaderUtils.intoReader(activity, newComicCatalog, true);
                        } else {
                            ReaderUtils.intoReader(activity, currentCatelog, currentCatelog.currentPos);
                        }
                    }

                    scheduleRefresh();
                }
            });
        }
    }

    /**
     * Flips a chapter's download flag from "0" to "1" in memory and saves a partial row with just
     * that flag. Null chapters and chapters not flagged "0" are left alone.
     */
    public final void markChapterDownloaded(BookInfo book, CatelogInfo currentChapter) {
        if (currentChapter != null) {
            if ("0".equals(currentChapter.isdownload)) {
                currentChapter.isdownload = "1";
                CatelogInfo tmp = new CatelogInfo(book.bookid, currentChapter.catelogid);
                tmp.isdownload = currentChapter.isdownload;
                BookDao.saveCatalog(shelfView.getContext(), tmp);
            }
        }
    }

    /**
     * Sort "0" queries all books and "1" queries by type; any other value leaves the list null.
     * Either way the result goes through sortMarketingBooks, which returns an empty or null list
     * unchanged.
     */
    public final List<BookInfo> queryBooks(String sortStyle) {
        ArrayList<BookInfo> bookInfointList = null;
        if (TextUtils.equals(sortStyle, "0")) {
            bookInfointList = BookDao.queryAllBooks(shelfView.getContext());
        } else if (TextUtils.equals(sortStyle, "1")) {
            bookInfointList = BookDao.queryBooksByType(shelfView.getContext());
        }
        bookInfointList = sortMarketingBooks(bookInfointList);
        return bookInfointList;
    }

    /**
     * Builds shelf order. Pinned marketing books have a positive "index" and a non-empty
     * "leftTopTagName" in shenCeInfo; other marketing books are middle books; the rest are normal.
     * The order is up to three read normal books (hasRead 1, in query order), then other normal
     * books, then middle marketing books, then preset books (isdefautbook 2). Pinned books are
     * inserted last, by index. Every marketing book then gets its 1-based shelf slot and an
     * exposure report.
     */
    public final ArrayList<BookInfo> sortMarketingBooks(ArrayList<BookInfo> books) {
        ALog.info("Impl handleMarketingBooksSort:" + books);
        if (ListUtils.isEmpty(books)) {
            return books;
        }
        ArrayList<BookInfo> sortedBooks = new ArrayList<>();
        ArrayList<BookInfo> defaultBooks = new ArrayList<>();
        ArrayList<BookInfo> middleBooks = new ArrayList<>();
        ArrayList<BookInfo> topBooks = new ArrayList<>();
        ArrayList<BookInfo> lastReadBooks = new ArrayList<>();

        //数据分类
        for (BookInfo bookInfo : books) {
            int index = 0;
            String tag = "";
            if (bookInfo.marketingType > 0) {
                index = parseIndex(bookInfo.shenCeInfo);
                tag = parseLeftTopTag(bookInfo.shenCeInfo);
                if (index > 0 && !tag.isEmpty()) {//指定位置的营销书籍
                    topBooks.add(bookInfo);
                } else {//中间位置营销书籍
                    middleBooks.add(bookInfo);
                }
            } else { //默认位置的书籍
                defaultBooks.add(bookInfo);
            }
        }

        //最近三本阅读
        ArrayList<BookInfo> temporaryBooks = new ArrayList<>(defaultBooks);
        // Takes only the first three read books in query order; later read books stay in the
        // remaining normal books in their original place.
        for (BookInfo bookinfo : defaultBooks) {
            if (bookinfo.hasRead != 1) {
                continue;
            }
            lastReadBooks.add(bookinfo);
            temporaryBooks.remove(bookinfo);
            if (lastReadBooks.size() == 3) {
                break;
            }
        }

        //预置书
        ArrayList<BookInfo> presentBooks = new ArrayList<>();
        ArrayList<BookInfo> hasReadBooks = new ArrayList<>(temporaryBooks);
        for (BookInfo bookInfo : temporaryBooks) {
            if (bookInfo.isdefautbook == 2) {
                presentBooks.add(bookInfo);
                hasReadBooks.remove(bookInfo);
            }
        }

        //合并排序的数据
        sortedBooks.addAll(lastReadBooks);
        sortedBooks.addAll(hasReadBooks);
        sortedBooks.addAll(middleBooks);
        sortedBooks.addAll(presentBooks);

        PrefsManager prefsManager = PrefsManager.getInstance(shelfView.getContext());
        boolean hasRecommendBook = prefsManager.getBooleanWithDefault("dz_has_rcb_book", false);

        // Pinned books are inserted in ascending index order, so earlier insertions do not shift
        // the target of later ones.
        Collections.sort(topBooks, new Comparator<BookInfo>() {
            @Override
            public int compare(BookInfo o1, BookInfo o2) {
                return parseIndex(o1.shenCeInfo) - parseIndex(o2.shenCeInfo);
            }

        });
        // Converts the 1-based pinned index to a list position; when a recommended book is shown,
        // it takes the first shelf slot and shifts targets one more place left.
        int lastIndex = -1;
        if (hasRecommendBook) {
            lastIndex = -2;
        }
        // When the list is shorter than the first pinned target, every pinned book is appended.
        // With no pinned books, the comparison against -1 is false and the loop below adds
        // nothing.
        if (sortedBooks.size() < (!ListUtils.isEmpty(topBooks) ? parseIndex(topBooks.get(0).shenCeInfo) + lastIndex : -1)) {
            sortedBooks.addAll(topBooks);
        } else {
            for (int index = 0; index < topBooks.size(); index++) {
                BookInfo bookInfo = topBooks.get(index);
                int map = parseIndex(bookInfo.shenCeInfo) + lastIndex;
                // Example with no recommended book and five books: index 2 goes to position 1 and
                // index 4 to position 3 of the now six-item list. A target below 0 (index 0 or
                // missing) or past the end is appended instead.
                if (sortedBooks.size() >= map && map >= 0) {
                    sortedBooks.add(map, bookInfo);
                } else {
                    sortedBooks.add(bookInfo);
                }
            }
        }

        // sjIndex is the 1-based shelf slot, one higher when the recommended book takes the first
        // slot. The exposure report receives the raw list position.
        for (int index = 0; index < sortedBooks.size(); index++) {
            BookInfo bookInfo = sortedBooks.get(index);
            if (bookInfo.isMarketBook()) {
                if (hasRecommendBook) {
                    bookInfo.sjIndex = index + 2;
                } else {
                    bookInfo.sjIndex = index + 1;
                }
                reportMarketBookExposure(bookInfo, index);
            }
        }

        return sortedBooks;
    }

    /**
     * Returns the "index" field from a JSON string, 0 when the key is missing, or -1 when the text
     * is not valid JSON.
     */
    public final int parseIndex(String content) {
        try {
            JSONObject object = new JSONObject(content);
            return object.optInt("index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns "leftTopTagName" from a JSON string, "" when the key is missing or the text is not
     * valid JSON.
     */
    public final String parseLeftTopTag(String content) {
        try {
            JSONObject object = new JSONObject(content);
            return object.optString("leftTopTagName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * For each local book whose stored current chapter names a path that no longer exists, removes
     * the book and all its catalog rows, returning true if any were removed. Local books with no
     * chapter row or an empty path are kept.
     */
    public final boolean removeMissingLocalBooks(List<BookInfo> bookList) {
        boolean isDeleted = false;
        if (bookList != null && bookList.size() > 0) {
            CatelogInfo catelog;
            for (BookInfo book : bookList) {
                if (book.isLocalBook()) {
                    catelog = BookDao.getCatalog(shelfView.getContext(), book.bookid, book.currentCatelogId);
                    if (catelog != null && !TextUtils.isEmpty(catelog.path)) {
                        File file = new File(catelog.path);
                        if (!file.exists()) {
                            isDeleted = true;
                            BookDao.removeLocalBook(shelfView.getContext(), book);
                            BookDao.removeCatalogsByBook(shelfView.getContext(), book.bookid);
                        }
                    }
                }
            }
        }
        return isDeleted;
    }
}
