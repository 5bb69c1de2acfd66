/*
 * Loads record pages for the screen by calling Source.fetch on an io thread and handing each
 * result to the view on the main thread. The page field is shared by all calls. load(true) sets it
 * to 1 and shows the progress; load(false) moves it forward. A later page that fails steps it
 * back, so the next load asks for the same page again.
 */
package app.presenter;

import com.tormedex.activity.person.ConsumeRecordActivity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Loads a record screen's pages (consumption, recharges, vouchers) from the server into the screen. */
public class RecordPagePresenter<T> {
    /** One page (1-based) of the records; an empty list ends them. */
    public interface Source<T> {
        List<T> fetch(int page) throws Exception;
    }

    public final ConsumeRecordActivity<T> view;
    public final Source<T> source;
    public int page;
    /**
     * Subscription of the latest load; each call replaces it.
     */
    public Disposable request;

    public RecordPagePresenter(ConsumeRecordActivity<T> view, Source<T> source) {
        this.view = view;
        this.source = source;
    }

    /** The first page (refresh, with the progress shown) or the next one. */
    public void load(final boolean refresh) {
        page = refresh ? 1 : page + 1;
        if (refresh) {
            view.showLoadProgress();
        }
        // Captures this call's page, because a newer load may change the field before the
        // callbacks run.
        final int number = page;
        request = Observable.fromCallable(() -> source.fetch(number))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    view.dismissLoadProgress();
                    view.stopLoadMore();
                    // A non-empty list goes to the view, with refresh telling it whether this is
                    // the first page. An empty first page shows the no-data view, and an empty
                    // later page ends loading more.
                    if (!list.isEmpty()) {
                        view.setBookConsumeSum(list, refresh);
                    } else if (refresh) {
                        view.showNoDataView();
                    } else {
                        view.setHasMore(false);
                        view.showAllTips();
                    }
                }, e -> {
                    view.dismissLoadProgress();
                    view.stopLoadMore();
                    if (refresh) {
                        view.showNoNetView();
                    } else if (page == number) {
                        page = number - 1;
                    }
                });
    }
}
