/*
 * Loads one page of coupons of a fixed type for a CouponListView and tells the view whether more
 * pages exist. pageIndex is shared state: updatePage sets it and loadCouponList reads it on the io
 * thread when the request runs, so updatePage comes first. Observers are kept in DisposableManager
 * and disposeRequests disposes them.
 */
package app.presenter;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.CouponListInfo;
import app.api.BookApiService;
import app.contract.CouponListView;
import rx.disposable.DisposableManager;

public class CouponListPresenter {
    public CouponListView view;
    public int pageIndex = 1;
    public String couponType;
    public DisposableManager disposables = new DisposableManager();


    public CouponListPresenter(CouponListView view, String couponType) {
        this.view = view;
        this.couponType = couponType;
    }

    /**
     * isRefresh is only forwarded to setCouponList; the page fetched is whatever pageIndex holds.
     */
    public void loadCouponList(final boolean isRefresh) {
        io.reactivex.Observable<CouponListInfo> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<CouponListInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<CouponListInfo> emitter) {
                try {
                    CouponListInfo result = BookApiService.getInstance(view.getContext()).getCouponList(pageIndex, couponType);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure reaches onError as a plain RuntimeException, so the no-network
                    // view shows whatever the cause.
                    emitter.onError(new RuntimeException());
                }
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());

        io.reactivex.observers.DisposableObserver<CouponListInfo> subscriber = new io.reactivex.observers.DisposableObserver<CouponListInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNoNetView();
                view.stopLoadMore();
            }

            @Override
            public void onNext(CouponListInfo couponListInfo) {
                view.dismissLoading();
                if (couponListInfo != null && couponListInfo.isSuccess()) {
                    // An empty successful page shows the empty view and leaves the has-more flag
                    // unchanged.
                    if (couponListInfo.hasData()) {
                        view.setCouponList(couponListInfo.getCouponBeanList(), isRefresh);
                        // Only 1 means more pages; any other value stops loading more.
                        if (couponListInfo.getHasMore() == 1) {
                            view.setHasMore(true);
                        } else {
                            view.setHasMore(false);
                        }
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showMessage(R.string.request_data_failed);
                    view.showNoNetView();
                }
                view.stopLoadMore();
            }
        };
        observable.subscribeWith(subscriber);
        disposables.put("loadCouponList", (io.reactivex.disposables.Disposable) subscriber);
    }


    /**
     * Load-more advances the page, e.g. 2 becomes 3; refresh returns to 1.
     */
    public void updatePage(boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    public void disposeRequests() {
        disposables.disposeAll();
    }
}
