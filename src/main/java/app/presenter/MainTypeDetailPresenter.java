/*
 * Loads one category's book list a page at a time for a MainTypeDetailView, under a filter map the
 * view changes through selectFilter. loadData reads the filters on the calling thread, runs the
 * API call on the io scheduler and handles the bean on the main thread. page and continueTs
 * advance only in onNext after a successful answer. A first-page load sends the joined filter
 * string plus the type filter on its own; a load-more sends page+1 and the stamp of the last
 * answer. Observers are registered with the DisposableManager under "loadData", and destroy
 * disposes them.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api.BookApiService;
import app.contract.MainTypeDetailView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.disposable.DisposableManager;

/**
 * Pages the books of one category under the chosen filters. The filters are sent as "key:id"
 * pairs joined by commas, the "type" filter (the book status) also on its own with the first
 * page; choosing a filter restarts at page 1.
 */
public class MainTypeDetailPresenter {
    public MainTypeDetailView view;
    public DisposableManager disposables = new DisposableManager();
    public final String typeId;
    public final String from;
    /**
     * A LinkedHashMap keeps insertion order, so the joined filter string lists keys in the order
     * first chosen. Putting a key again keeps its original place.
     */
    public final Map<String, String> filters = new LinkedHashMap<>();
    /**
     * Number of the last page that loaded successfully. It only moves in onNext, never when a
     * request fails.
     */
    public int page = 1;
    /**
     * Continuation stamp from the last successful answer, sent only with load-more requests; it is
     * 0 before any answer.
     */
    public int continueTs;

    public MainTypeDetailPresenter(MainTypeDetailView view, String typeId, String from) {
        this.view = view;
        this.typeId = typeId;
        this.from = from;
    }

    /** The filter of section key is now item id ("" clears it); reloads from page 1. */
    public void selectFilter(String key, String id) {
        // isEmpty is true for both null and "", so either one removes the section's filter.
        if (TextUtils.isEmpty(id)) {
            filters.remove(key);
        } else {
            filters.put(key, id);
        }
        loadData(false);
    }

    public String getFilterParam() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : filters.entrySet()) {
            // The comma is added only between entries. For example, type→2 then word→5 gives
            // "type:2,word:5", and an empty map gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void loadData(final boolean loadMore) {
        // On page 3, a load-more asks for 4 and a refresh asks for 1. Since page changes only on
        // success, a failed load-more asks for the same page again next time.
        final int requested = loadMore ? page + 1 : 1;
        final int ts = loadMore ? continueTs : 0;
        // Filter values are captured now, so selectFilter calls made while this request runs do
        // not change it.
        final String gid = getFilterParam();
        final String type = filters.containsKey("type") ? filters.get("type") : "";
        DisposableObserver<MainTypeDetailBean> observer = new DisposableObserver<MainTypeDetailBean>() {
            @Override
            public void onNext(MainTypeDetailBean bean) {
                view.stopLoad();
                // A failed load-more only stops the loading indicator; the list already shown
                // stays as it is.
                if (bean == null || !bean.isSuccess()) {
                    if (!loadMore) {
                        view.onError();
                    }
                    return;
                }
                page = requested;
                continueTs = bean.continueTs;
                boolean empty = bean.bookList == null || bean.bookList.isEmpty();
                // The empty view is possible only on a first-page load, and only when both the
                // books and the section list are missing. A load-more with no books still binds.
                if (!loadMore && empty && bean.sectionList == null) {
                    view.showEmpty();
                    return;
                }
                view.showView();
                // The top data is bound on every successful answer, including load-mores.
                view.bindTopViewData(bean, null);
                // Any hasMore other than 1 ends paging. Bottom books are shown only then, along
                // with the page just loaded.
                if (bean.hasMore != 1) {
                    view.noMore();
                    if (bean.bottomBooks != null && !bean.bottomBooks.isEmpty()) {
                        view.bindBottomBookInfoData(page, bean.bottomBooks);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.stopLoad();
                if (!loadMore) {
                    view.onError();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<MainTypeDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeDetailBean> e) throws Exception {
                BookApiService api = BookApiService.getInstance(view.getContext());
                // The first page uses the unpaged call with the type filter also given separately;
                // load-more uses the paged call with the requested page and captured stamp.
                e.onNext(loadMore ? api.getMainTypeDetailPaged(typeId, gid, String.valueOf(requested), ts, from)
                        : api.getMainTypeDetail(typeId, gid, type, from, "", "", ""));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposables.put("loadData", observer);
    }

    public void destroy() {
        disposables.disposeAll();
    }
}
