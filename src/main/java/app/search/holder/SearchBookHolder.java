/*
 * Binds one search-result book row and handles taps on it. bind stores the book and reader-mode
 * flag, pushes them into the CommenSingleBookView and reports tracking event "1". The click
 * listener set up in the constructor reads those same fields at tap time, then either loads the
 * catalog and opens the reader (readerMode) or launches the detail screen, reporting event "2".
 * Both events go through trackSearchClick, which picks page values from the presenter's no-result
 * state and attaches getSensorMap's data. Book loading runs on an RxJava IO thread behind a
 * progress dialog and returns to the main thread to open the reader or show a failure toast.
 */
package app.search.holder;

import app.presenter.SearchView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.CommenSingleBookView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BookDao;
import app.common.NetworkUtils;
import app.common.TrackParams;
import app.popup.ToastUtils;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.core.AppContextHolder;
import app.common.AppSdkFacade;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SearchBookHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view; in reader mode the click handler casts it to IssActivity, so the
     * row must then be hosted by one.
     */
    public Context context;

    /**
     * The item view itself; the constructor casts it, so this holder only accepts a
     * CommenSingleBookView root.
     */
    public CommenSingleBookView bookView;
    /**
     * Book of the current row; null until the first bind, and both tracking and the click handler
     * do nothing useful while it is null.
     */
    public SimpleBookInfo bookInfo;
    /**
     * Passed to the book view on every bind and asked for the no-result page state when tracking.
     */
    public SearchView presenter;

    /**
     * Chooses the tap action: true opens the reader through loadAndOpenBook, false opens the
     * detail screen.
     */
    public boolean readerMode;

    public SearchBookHolder(View itemView, SearchView presenter) {
        super(itemView);
        this.context = itemView.getContext();

        this.bookView = (CommenSingleBookView) itemView;

        this.presenter = presenter;

        // Registered once; because the listener reads the fields when tapped, a recycled holder
        // acts on whatever book was bound last.
        initClickListener();
    }

    /**
     * Returns null, not an empty map, when there is no book or no sensor_info; otherwise a new map
     * with logId, expId and strategyId, whose values may themselves be null.
     */
    public final HashMap<String, String> getSensorMap() {
        HashMap<String, String> data = null;
        if (bookInfo != null && bookInfo.sensor_info != null) {
            data = new HashMap<>();
            data.put("logId", bookInfo.sensor_info.logId);
            data.put("expId", bookInfo.sensor_info.expId);
            data.put("strategyId", bookInfo.sensor_info.strategyId);
        }
        return data;
    }


    /**
     * Builds one tracking event for the current book and does nothing before the first bind;
     * buttonId is "1" from bind and "2" from a tap.
     */
    public final void trackSearchClick(String buttonId) {
        if (bookInfo == null) {
            return;
        }
        String id;
        String name;
        String mainStyleId;
        if (presenter.isSearchNoResultPage()) {
            id = "sswujgym";
            name = "搜索无结果页";
            mainStyleId = "zzsj";
        } else {
            id = "ssjgym";
            name = "搜索结果页面";
            mainStyleId = "mzpp";
        }
        // The page id reuses the event id, so the two are always equal here.
        String pageId = id;
        String bookName = bookInfo.getBookName();

        // type, sort, vip and platform are fixed strings for every event from this holder.
        String type = "0";
        String sort = "0";
        String platform = "3";
        String bookId = bookInfo.getBookId();
        String vip = "0";

        // The last two arguments are a freshly built TrackParams and the possibly null sensor map.
        AppSdkFacade.getInstance().logTrack(id, buttonId, pageId, name, type,
                mainStyleId, AppContextHolder.trackTag, sort, bookId, bookName, vip, platform, TrackParams.build(), getSensorMap());
    }

    /**
     * Fields are set before the view is bound, and event "1" is reported afterwards, so it carries
     * the new book.
     */
    public void bind(SimpleBookInfo bookInfo, int pos, boolean isReader) {
        this.bookInfo = bookInfo;
        this.readerMode = isReader;
        this.bookView.setSearchPresenter(this.presenter);
        this.bookView.bindBook(this.bookInfo, false, isReader);
        trackSearchClick("1");
    }


    /**
     * Without network it only shows a toast and starts no dialog or load; otherwise the dialog is
     * shown first and dismissed on each outcome, whether the reader opens, a failure toast
     * appears, or an error arrives.
     */
    public final void loadAndOpenBook(final IssActivity activity, final String bookId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showResShort(R.string.net_work_notuse);
            return;
        }
        activity.showDialog();
        // loadBook runs inside subscribe on the IO scheduler so its exceptions reach onError,
        // which dismisses the dialog and shows the failure toast on the main thread.
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    ComicLoadResult result = BookCatalogRepository.getInstance().loadBook(activity, bookId, true);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComicLoadResult>() {
                    @Override
                    public void onSubscribe(Disposable x) {

                    }

                    @Override
                    public void onNext(ComicLoadResult comicApiLoadResult) {
                        // The reader opens only if the result is non-null, successful and carries
                        // a catalog, and that catalog's row is found locally by book id and
                        // catalog id; every other case shows the same load-failure toast.
                        if (comicApiLoadResult != null && comicApiLoadResult.isSuccess() && comicApiLoadResult.catalog != null) {
                            CatelogInfo catelogInfo = BookDao.getCatalog(activity, comicApiLoadResult.catalog.bookid, comicApiLoadResult.catalog.catelogid);
                            if (catelogInfo != null) {
                                // The reader starts at the position saved in the local catalog
                                // row.
                                ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
                            } else {
                                ToastUtils.showResShort(R.string.preload_load_fail);
                            }
                        } else {
                            ToastUtils.showResShort(R.string.preload_load_fail);
                        }
                        // Dismissed after the reader launch or toast, on every onNext path.
                        activity.dissMissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        activity.dissMissDialog();
                        ToastUtils.showResShort(R.string.preload_load_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Book presence is checked at tap time; with no book or an empty book id the tap only records
     * the view click and does nothing else.
     */
    public final void initClickListener() {
        bookView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (bookInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(bookInfo.getBookId())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (readerMode) {
                    // The cast assumes the hosting context is an IssActivity, whose dialog methods
                    // loadAndOpenBook uses.
                    loadAndOpenBook((IssActivity) context, bookInfo.getBookId());
                } else {
                    //根据书籍打开书籍详情
                    BookDetailActivity.launch(context, bookInfo.getBookId(),
                            bookInfo.getBookAlia(), "");
                }

                // Event "2" is reported for both reader and detail paths, before the auto-track
                // call that every exit path ends with.
                trackSearchClick("2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
