/*
 * Loads the user's last unpaid item and starts its payment for a LastUnPayView. loadLastUnPayInfo
 * fetches on an IO thread, reports on the main thread, and keeps its observer in disposables so
 * cancelRequest can stop it. recharge runs PayHelper and closes the activity one second after a
 * successful payment.
 */
package app.presenter;

import android.app.Activity;

import app.api.BookApiService;
import app.contract.LastUnPayView;
import io.reactivex.observers.DisposableObserver;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import rx.disposable.DisposableManager;
import executor.ThreadPool;

import com.lanvivio.aikan.R;
import com.tormedex.bean.LastUnPayInfo;

import java.util.Map;

/**
 * 上次未支付相关功能的主持方
 */
public class LastUnPayPresenter  {

    public LastUnPayView view;

    /**
     * Holds in-flight requests by key so cancelRequest can dispose them all together.
     */
    public DisposableManager disposables = new DisposableManager();

    public LastUnPayPresenter( LastUnPayView lastUnPayView) {
        this.view = lastUnPayView;
    }

    /**
     * 加载上次未支付资源
     */
    public void loadLastUnPayInfo() {
        view.showLoading();
        DisposableObserver<LastUnPayInfo> observer = new DisposableObserver<LastUnPayInfo>() {
            @Override
            public void onNext(LastUnPayInfo lastUnPayInfo) {
                if (lastUnPayInfo != null) {
                    view.returnLastUnPayInfo(lastUnPayInfo);
                } else {
                    view.loadFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.loadFail();
            }

            @Override
            public void onComplete() {
                view.dismissLoading();
            }
        };
        Observable.create(new ObservableOnSubscribe<LastUnPayInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LastUnPayInfo> e) throws Exception {
                // The API call blocks on the IO scheduler, and its result reaches the observer on
                // the main thread.
                e.onNext(BookApiService.getInstance(view.getContext()).getLastUnPay());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
        // Registered under a fixed key so that cancelRequest can dispose it.
        disposables.put("getLastUnPayInfo", observer);
    }

    public void cancelRequest() {
        disposables.disposeAll();
    }

    /*
    充值
     */
    public void recharge(final LastUnPayInfo info) {
        //支付
        PayHelper payHelper = new PayHelper();
        // Casts the view's context to Activity, so the view must be hosted by one.
        payHelper.pay(((Activity) view.getContext()), "", info.price, info.type, info.id, new PayHelper.PayCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showResShort(R.string.recharge_success);
                // The activity is finished 1000 ms after the success toast, through the thread
                // pool's delayed post.
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) view.getContext()).finish();
                    }
                }, 1000);
            }

            @Override
            public void onFail(Map map) {
                // An error message is shown only when the failure map carries an errdes entry.
                // Otherwise nothing is displayed.
                if (null != map.get("errdes"))
                    ToastUtils.showTextShort(map.get("errdes").toString());
            }
        });

    }
}
