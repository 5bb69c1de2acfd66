package app.presenter;

import android.app.Activity;

import app.api.BookApiService;
import common.PayHelper;
import app.contract.LastUnPayView;
import observers.DisposableObserver;
import popup.ToastUtil;
import reactive.Observable;
import reactive.ObservableEmitter;
import reactive.ObservableOnSubscribe;
import reactiveandroid.AndroidSchedulers;
import schedulers.Schedulers;
import subscriptions.DisposableGroup;
import threading.ThreadPool;

import com.lanvivio.aikan.R;
import com.tormedex.bean.LastUnPayInfo;

import java.util.Map;

/**
 * 上次未支付相关功能的主持方
 */
public class LastUnPayPresenter  {

    public LastUnPayView view;

    public DisposableGroup disposables = new DisposableGroup();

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
                // A null result counts as a failure, the same as an error.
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
                // The loading indicator is dismissed only on completion.
                view.dismissLoading();
            }
        };
        Observable.create(new ObservableOnSubscribe<LastUnPayInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LastUnPayInfo> e) throws Exception {
                e.onNext(BookApiService.getInstance(view.getContext()).getLastUnPay());
                e.onComplete();
            }
        }).gT(Schedulers.X()).I(AndroidSchedulers.mainThread()).oE(observer);
        // Registering under this key lets cancelRequest dispose the request.
        disposables.add("getLastUnPayInfo", observer);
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
        payHelper.pay(((Activity) view.getContext()), "", info.price, info.type, info.id, new PayHelper.PayCallback() {
            @Override
            public void onSuccess() {
                // The screen closes 1000 ms after success, giving the toast time to show.
                ToastUtil.showResShort(R.string.recharge_success);
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) view.getContext()).finish();
                    }
                }, 1000);
            }

            @Override
            public void onFail(Map map) {
                // Failures show a toast only when the result map carries "errdes".
                if (null != map.get("errdes"))
                    ToastUtil.showTextShort(map.get("errdes").toString());
            }
        });

    }
}
