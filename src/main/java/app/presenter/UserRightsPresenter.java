/*
 * Loads the user's rights list from BookApiService and shows it in the EquityAwardView.
 * loadUserRightsIfOnline checks the network before calling loadUserRights. loadUserRights runs the
 * request on the io thread, reports on the main thread and puts the observer into the
 * DisposableManager, which unsubscribe clears with disposeAll.
 */
package app.presenter;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UserRightsInfo;
import app.api.BookApiService;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.contract.EquityAwardView;
import rx.disposable.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 用户权益选择
 */
public class UserRightsPresenter {

    public EquityAwardView view;
    public DisposableManager subscriptions = new DisposableManager();

    /**
     * 构造函数
     */
    public UserRightsPresenter(EquityAwardView equityAwardView) {
        view = equityAwardView;
    }

    /**
     * Calls disposeAll on the manager that holds the observers from loadUserRights.
     */
    public void unsubscribe() {
        subscriptions.disposeAll();
    }

    /**
     * 加载用户权益列表
     */
    public void loadUserRightsIfOnline() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }

        loadUserRights();

    }

    /**
     * Makes no network check of its own. A thrown request is logged and emitted as null, which
     * RxJava turns into an error, so onError shows the no-network view.
     */
    public void loadUserRights() {
        Observable<UserRightsInfo> observable = Observable.create(new ObservableOnSubscribe<UserRightsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserRightsInfo> emitter) {
                UserRightsInfo userRightsInfo = null;
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    userRightsInfo = bookApiService.getUserRights();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }

                emitter.onNext(userRightsInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<UserRightsInfo> observer2 = new DisposableObserver<UserRightsInfo>() {

            @Override
            public void onNext(UserRightsInfo userRightsInfo) {
                // A successful bean with a non-empty list fills the view. An empty list or an
                // unsuccessful bean shows the empty view. stopReference follows in every onNext
                // case.
                if (userRightsInfo != null && userRightsInfo.isSuccess()) {
                    if (!ListUtils.isEmpty(userRightsInfo.list)) {
                        view.setData(userRightsInfo.list);
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showEmptyView();
                }

                view.stopReference();
            }

            @Override
            public void onError(Throwable e) {
                view.showNoNetView();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(observer2);
        // Stored under "loadDataByNet" so that unsubscribe can dispose it.
        subscriptions.put("loadDataByNet", observer2);
    }

}
