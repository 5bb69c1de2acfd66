/*
 * Sends a teenager-mode request of type 1, 2 or 3 with a password and reports the outcome to the
 * TeeModeView. The three typed wrappers feed requestTeenMode. It checks the network, shows a
 * dialog, runs the BookApiService call on the io thread and delivers the result on the main
 * thread. Each observer is put into a DisposableManager under one fixed key.
 */
package app.presenter;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.TeeModeBean;
import app.api.BookApiService;
import app.common.NetworkUtils;
import app.contract.TeeModeView;
import app.popup.ToastUtils;
import rx.disposable.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 青少年模式
 */
public class TeenagerModePresenter {


    public TeeModeView view;
    /**
     * Receives each request's observer, always under the key "TeenagerModePresenter".
     */
    public DisposableManager subscriptions = new DisposableManager();

    public TeenagerModePresenter(TeeModeView teeModeView) {
        this.view = teeModeView;
    }

    /**
     * Type 1 request; the type is passed back to the view in onRequestSuccess.
     */
    public void requestTeenModeType1(final String password) {
        int type = 1;
        requestTeenMode(type, password);
    }

    public void requestTeenModeType2(final String password) {
        int type = 2;
        requestTeenMode(type, password);
    }

    public void requestTeenModeType3(final String password) {
        int type = 3;
        requestTeenMode(type, password);
    }

    public final void requestTeenMode(final int type, final String password) {
        // Without a network only a toast appears. No dialog is opened, so there is nothing to
        // dismiss.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showResShort(R.string.net_work_notuse);
            return;
        }

        // Opened before subscribing. onComplete closes it after a result arrives, and onError
        // closes it after a failure.
        view.showDialog();

        Observable<TeeModeBean> observable = Observable.create(new ObservableOnSubscribe<TeeModeBean>() {
            @Override
            public void subscribe(ObservableEmitter<TeeModeBean> emitter) {
                // An API failure is logged and emitted as null, which RxJava turns into onError, so
                // onError shows request_data_failed and dismisses the dialog.
                TeeModeBean teeModeBean = null;
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    teeModeBean = bookApiService.getTeeMode(type, password);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(teeModeBean);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<TeeModeBean> observer2 = new DisposableObserver<TeeModeBean>() {

            @Override
            public void onNext(TeeModeBean teeModeBean) {
                // Only a bean that reports success reaches onRequestSuccess, together with the
                // type that was sent, so one callback serves all three requests. An unsuccessful
                // bean shows request_data_failed, and onComplete still closes the dialog.
                if (teeModeBean != null && teeModeBean.isSuccess()) {
                    view.onRequestSuccess(type, teeModeBean);
                } else {
                    view.showMessage(R.string.request_data_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(R.string.request_data_failed);
                view.dissMissDialog();
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
            }
        };

        observable.subscribeWith(observer2);
        subscriptions.put("TeenagerModePresenter", observer2);


    }


}
