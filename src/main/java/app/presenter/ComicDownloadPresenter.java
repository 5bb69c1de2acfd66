/*
 * Drives a comic batch-download screen. loadCatalogs reads a book's chapters from the database on
 * an IO thread, stores them in catalogs, builds tab tags of 20 chapters each and hands both to the
 * view. getCatalogPage and getTag then serve the slice behind a chosen tab. startDownloadAll and
 * downloadSelected both check the network first. startDownloadAll re-queues marked, unfinished
 * chapters straight to ComicDownloadManager, while downloadSelected sends chosen or marked
 * chapters through ComicLoader before queueing them. The subscriptions of startDownloadAll and
 * loadCatalogs are kept in requestManager under fixed keys, so cancelRequests disposes them
 * together.
 */
package app.presenter;

import android.app.Activity;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.comic.ComicTagBean;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.ArrayList;
import java.util.List;

import app.bookshelf.sync.BookShelfEntry;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.contract.ComicCatalogView;
import io.reactivex.disposables.Disposable;
import download.ComicDownloadManager;
import io.reactivex.observers.DisposableObserver;
import app.comic.preload.ComicLoadResult;
import app.comic.preload.ComicLoader;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import rx.disposable.DisposableManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ComicDownloadPresenter {

    public ComicCatalogView view;
    public final DisposableManager requestManager = new DisposableManager();
    /**
     * Null until loadCatalogs' query runs, and assigned on the IO thread; every reader (paging,
     * tags, startDownloadAll) depends on that load having finished.
     */
    public ArrayList<ComicCatalogInfo> catalogs;
    /**
     * Replaced by createTags' result each time loadCatalogs delivers data; getTag reads it by tab
     * position.
     */
    public List<ComicTagBean> tags;


    public ComicDownloadPresenter(ComicCatalogView view) {
        this.view = view;
    }

    /**
     * Works on the list already held by getCatalogList, so it only finds chapters after
     * loadCatalogs has finished; before that, or with nothing eligible, it emits an empty list and
     * the user is told no chapter can start.
     */
    public void startDownloadAll() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }
        Observable<List<ComicCatalogInfo>> observable = Observable.create(new ObservableOnSubscribe<List<ComicCatalogInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ComicCatalogInfo>> e) throws Exception {
                List<ComicCatalogInfo> allCatalogInfos = getCatalogList();
                List<ComicCatalogInfo> startDownloadCatalog = new ArrayList<>();
                if (allCatalogInfos != null && allCatalogInfos.size() > 0) {
                    for (ComicCatalogInfo comicCatalogInfo : allCatalogInfos) {
                        // Each chapter's page rows are read from the database and narrowed by
                        // ComicDownloadManager.filterDownloadable; the chapter is kept only if
                        // pages remain, it is marked for download and its rate is not 100.
                        ArrayList<ComicCatalogPic> comicCatalogPics = BookDao.getComicCatalogPics(view.getContext(), comicCatalogInfo);
                        if (comicCatalogPics != null && comicCatalogPics.size() > 0) {
                            ArrayList<ComicCatalogPic> filterCatalogPics = ComicDownloadManager.filterDownloadable(comicCatalogPics);
                            if (filterCatalogPics != null && filterCatalogPics.size() > 0) {
                                //有可下载的页,并且没有下载完成
                                if (comicCatalogInfo != null && comicCatalogInfo.isMarkDownload() && comicCatalogInfo.getDownloadRate() != 100) {
                                    startDownloadCatalog.add(comicCatalogInfo);
                                }
                            }
                        }

                    }
                }
                // Exactly one list is always emitted, even when empty, so onNext can choose
                // between queueing and showing the message.
                e.onNext(startDownloadCatalog);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<List<ComicCatalogInfo>> observer = new DisposableObserver<List<ComicCatalogInfo>>() {
                    @Override
                    public void onStart() {
                        // onStart runs on the subscribing thread before the IO work begins; the
                        // dialog is closed in both onComplete and onError, so it is closed whether
                        // the scan ends normally or throws.
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                    }

                    @Override
                    public void onNext(List<ComicCatalogInfo> comicCatalogInfos) {
                        if (comicCatalogInfos != null && comicCatalogInfos.size() > 0) {
                            ComicDownloadManager.getInstance().addCatalogs(view.getHostActivity(), comicCatalogInfos);
                        } else {
                            view.showMessage("没有可供开始下载的章节");
                        }
                    }
                };
        observable.subscribeWith(observer);
        // The cast holds because DisposableObserver implements Disposable; keeping it lets
        // cancelRequests stop the scan.
        requestManager.put("startDownload", (Disposable) observer);
    }

    /**
     * Runs ComicLoader.downloadChapters on an IO thread with a BookShelfEntry carrying the host
     * activity's simple class name and the view's order source. view.getContext() is cast to
     * Activity, so anything thrown there, or by the loader, reaches onError and the failure
     * message.
     */
    public final void downloadCatalogs(final List<ComicCatalogInfo> pullComicCatalogInfoList) {
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                String bookId = view.getBookId();
                BookShelfEntry shelfEntry = new BookShelfEntry("4", null);
                shelfEntry.detail = ((Activity) view.getContext()).getClass().getSimpleName();
                shelfEntry.label = view.getOrderFrom();
                ComicLoadResult result = ComicLoader.getInstance().downloadChapters((Activity) view.getContext(), bookId, pullComicCatalogInfoList, shelfEntry);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ComicLoadResult>() {
            @Override
            public void onStart() {
                view.showDialogByType(2);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ComicLoadResult loadResult) {
                // The dialog is closed here rather than in onComplete, which is empty; onError
                // closes it too.
                view.dissMissDialog();
                if (loadResult == null) {
                    ALog.error("LoadResult null");
                    view.showMessage(R.string.str_add_downlist_failed);
                } else if (loadResult.isSuccess()) {
                    // The chapters queued are those returned in the result, not the list passed
                    // in, and the bottom bar is refreshed afterwards.
                    ComicDownloadManager.getInstance().addCatalogs(view.getHostActivity(), loadResult.chapters);
                    view.buyRefreshBottomView();
                } else {
                    ALog.error("LoadResult:" + loadResult.code);
                    // A non-null failed result is shown with the message it builds from the
                    // context, and its code is logged.
                    view.showMessage(loadResult.getMessage(view.getContext()));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.showMessage(R.string.str_add_downlist_failed);
            }

        });
    }

    /**
     * Tag index 0 is the whole-list tab and returns the held list itself; other tabs return a
     * copied slice starting at (index - 1) * 20 with dis items. With 45 chapters, tag 3 has dis 5,
     * giving subList(40, 45). The slice only stays in range because dis comes from createTags for
     * the same list; a start at or past the end returns null.
     */
    public List<ComicCatalogInfo> getCatalogPage(ComicTagBean comicTagBean) {
        if (comicTagBean.index == 0) {
            return catalogs;
        }
        int startindex = (comicTagBean.index - 1) * 20;
        if (startindex < catalogs.size()) {
            return new ArrayList<>(catalogs.subList(startindex, startindex + comicTagBean.dis));
        }
        return null;
    }

    /**
     * Always starts with the all-chapters tab (index 0, selected), then adds one tab per 20
     * chapters, rounding up. For 45 chapters that is 3 tabs labelled 1-20, 21-40 and 41-45 with
     * counts 20, 20 and 5. Labels are 1-based while getCatalogPage computes 0-based starts. The
     * local list shadows the tags field; loadCatalogs stores the result.
     */
    public final List<ComicTagBean> createTags() {

        List<ComicTagBean> tags = new ArrayList<>();
        tags.add(new ComicTagBean(0, 20, "全部", true));
        if (catalogs != null && catalogs.size() > 0) {
            int pageSize = (catalogs.size() % 20) == 0 ? (catalogs.size() / 20) : (catalogs.size() / 20 + 1);
            for (int i = 1; i <= pageSize; i++) {
                int beginIndex = (i - 1) * 20 + 1;
                int endIndex = (i) * 20;
                if (endIndex > catalogs.size()) {
                    endIndex = catalogs.size();
                }
                tags.add(new ComicTagBean(i, endIndex - beginIndex + 1, beginIndex + "-" + endIndex, false));
            }
        }
        return tags;
    }

    public ComicTagBean getTag(int position) {
        // Returns null when tags were never built or the position is past the end.
        if (tags != null && position < tags.size()) {
            return tags.get(position);
        }
        return null;
    }

    public void loadCatalogs(final String bookId) {
        Observable<ArrayList<ComicCatalogInfo>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<ComicCatalogInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ComicCatalogInfo>> e) throws Exception {
                // The field is assigned on the IO thread and the same object is emitted, so onNext
                // reads catalogs directly.
                catalogs = BookDao.queryLotDownloadCatalogs(view.getContext(), bookId);
                e.onNext(catalogs);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<ArrayList<ComicCatalogInfo>> observer = new DisposableObserver<ArrayList<ComicCatalogInfo>>() {
                    @Override
                    public void onComplete() {


                    }

                    @Override
                    public void onNext(ArrayList<ComicCatalogInfo> comicCatalogInfos) {
                        // The view receives data only for a non-null list; errors are ignored,
                        // leaving the screen as it was.
                        if (catalogs != null) {
                            tags = createTags();
                            view.setContentViewData(tags, catalogs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };
        observable.subscribeWith(observer);
        requestManager.put("getDataFromDBLotDownload", (Disposable) observer);
    }

    public DisposableManager getRequestManager() {
        return requestManager;
    }

    public void cancelRequests() {
        requestManager.disposeAll();
    }

    /**
     * Hands out the held list itself, not a copy, so changes made by callers are seen here.
     */
    public List<ComicCatalogInfo> getCatalogList() {
        return catalogs;
    }


    /**
     * Explicit selections win; with none, it falls back to the view's full list, keeping entries
     * marked for download whose currentDownLoadStatus is 0. An empty result asks the user to pick
     * chapters instead of starting a request.
     */
    public void downloadSelected(List<ComicCatalogInfo> selectItems) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }
        ArrayList<ComicCatalogInfo> pullComicCatalogInfoList = new ArrayList<>();
        if (selectItems != null && selectItems.size() > 0) {
            pullComicCatalogInfoList.addAll(selectItems);
        } else {
            List<ComicCatalogInfo> allItems = view.getAllList();
            if (allItems != null && allItems.size() > 0) {
                for (ComicCatalogInfo comicCatalogInfo : allItems) {
                    if (comicCatalogInfo != null && comicCatalogInfo.isMarkDownload() && comicCatalogInfo.currentDownLoadStatus == 0) {
                        pullComicCatalogInfoList.add(comicCatalogInfo);
                    }
                }
            }
        }
        if (pullComicCatalogInfoList.size() > 0) {
            downloadCatalogs(pullComicCatalogInfoList);
        } else {
            view.showMessage("请先选择下载的章节！");
        }
    }
}
