/*
 * Fetches the category index for a MainTypeView, with one API call per loadMainTypes. The call
 * runs on the io scheduler and the answer is handled on the main thread. A failed call or an
 * unsuccessful bean shows the error view; a successful bean with no categoryIndexList entries
 * shows the empty view; otherwise the data is set and the view shown. The observer is registered
 * under "loadMainTypes" in the DisposableManager, which destroy disposes.
 */
package app.presenter;

import com.tormedex.bean.MainTypeBean;

import app.api.BookApiService;
import app.contract.MainTypeView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.disposable.DisposableManager;

/**
 * Loads the category index (main types with their categories, topics and rank types) for the
 * category screen.
 */
public class MainTypePresenter {
    public MainTypeView view;
    public DisposableManager disposables = new DisposableManager();

    public MainTypePresenter(MainTypeView view) {
        this.view = view;
    }

    public void loadMainTypes() {
        DisposableObserver<MainTypeBean> observer = new DisposableObserver<MainTypeBean>() {
            @Override
            protected void onStart() {
                view.showLoading();
            }

            @Override
            public void onNext(MainTypeBean bean) {
                if (bean == null || !bean.isSuccess()) {
                    view.onError();
                } else if (bean.categoryIndexList == null || bean.categoryIndexList.isEmpty()) {
                    view.showEmpty();
                } else {
                    // The data is set before showView, so the view becomes visible already filled.
                    view.setMainTypeData(bean);
                    view.showView();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onError();
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<MainTypeBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeBean> e) throws Exception {
                e.onNext(BookApiService.getInstance(view.getContext()).getMainTypes());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposables.put("loadMainTypes", observer);
    }

    public void destroy() {
        disposables.disposeAll();
    }
}
