/*
 * Loads one second-level rank's books for a RankListView, PAGE_SIZE per page. loadData asks for
 * page 1 or page+1 on the io scheduler and handles the answer on the main thread. page moves only
 * when books come back, so a failed or empty load-more leaves it unchanged. A successful answer
 * without books means the end: a toast on load-more, the empty view otherwise. Failures go through
 * fail, which toasts on load-more and shows the error view on a first load. Progress is dismissed
 * and stopLoadMore called after every answer or error. destroy disposes the registered observers.
 */
package app.presenter;

import com.lanvivio.aikan.R;
import com.tormedex.bean.RankTopResBeanInfo;

import app.api.BookApiService;
import app.contract.RankListView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.disposable.DisposableManager;

/**
 * Pages the books of one second-level rank for a rank page. A new rank or a refresh restarts at
 * page 1; a failed page is asked for again by the next load-more.
 */
public class RankTopPresenter implements PresenterContract {
    private static final int PAGE_SIZE = 20;
    public RankListView view;
    public DisposableManager disposables = new DisposableManager();
    /**
     * Number of the last page that returned books; it starts at 1.
     */
    public int page = 1;

    public RankTopPresenter(RankListView view) {
        this.view = view;
    }

    @Override
    public void loadData(final String topId, final String secondId, final boolean loadMore) {
        // With page 2, a load-more asks for 3 and a refresh asks for 1. requested is captured so
        // onNext records exactly the page that was asked for.
        final int requested = loadMore ? page + 1 : 1;
        DisposableObserver<RankTopResBeanInfo> observer = new DisposableObserver<RankTopResBeanInfo>() {
            @Override
            public void onNext(RankTopResBeanInfo info) {
                view.dismissProgress();
                if (info != null && info.isSuccess() && info.rankBooks != null && !info.rankBooks.isEmpty()) {
                    page = requested;
                    view.showView();
                    // loadMore tells the view whether to append these books or replace the list.
                    view.setBookList(info.rankBooks, loadMore);
                    view.setRankTopInfo(info);
                } else if (info != null && info.isSuccess()) {
                    if (loadMore) {
                        view.showMessage(R.string.no_more_data);
                    } else {
                        view.showEmpty();
                    }
                } else {
                    fail(loadMore);
                }
                // Called after every branch, so the list's load-more indicator always stops.
                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                fail(loadMore);
                view.stopLoadMore();
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> e) throws Exception {
                // The page number and page size are sent as strings; the view supplies the store's
                // rank mark at request time.
                e.onNext(BookApiService.getInstance(view.getContext()).getRankTop(topId, secondId,
                        String.valueOf(requested), String.valueOf(PAGE_SIZE), 0, view.getStoreRankMark()));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposables.put("loadData", observer);
    }

    /**
     * Errors on a load-more only toast, keeping the list already shown; a first-load error
     * replaces the page with the error view.
     */
    private void fail(boolean loadMore) {
        if (loadMore) {
            view.showMessage(R.string.load_data_failed);
        } else {
            view.onError();
        }
    }

    @Override
    public void destroy() {
        disposables.disposeAll();
    }
}
