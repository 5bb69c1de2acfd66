/*
 * Fetches password-free payment info of one of two types and hands it to the NoPwdPayView.
 * loadOpenInfo asks for type 1 and loadCancelInfo asks for type 2. loadNoPwdPayInfo runs the
 * BookApiService call on the io thread and routes the bean back on the main thread according to
 * the same type.
 */
package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.NoPwdPayBean;
import app.api.BookApiService;
import app.contract.NoPwdPayView;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NoPwdPayPresenter {

    public NoPwdPayView view;

    /**
     * @param noPwdPayView view
     */
    public NoPwdPayPresenter(NoPwdPayView noPwdPayView) {
        this.view = noPwdPayView;
    }

    /**
     * Type 1, whose result goes to onOpenInfoResp.
     */
    public void loadOpenInfo() {
        int type = 1;
        loadNoPwdPayInfo(type);
    }

    /**
     * Type 2, whose result goes to onCancelResp.
     */
    public void loadCancelInfo() {
        int type = 2;
        loadNoPwdPayInfo(type);
    }

    /**
     * Both the request and onNext capture the type, so the bean goes to onOpenInfoResp for 1 and
     * to onCancelResp for 2. A null bean or any other type reaches no view callback. Exceptions
     * are logged in subscribe and produce no view callback either.
     */
    public final void loadNoPwdPayInfo(final int type) {
        Observable.create(new ObservableOnSubscribe<NoPwdPayBean>() {
            @Override
            public void subscribe(ObservableEmitter<NoPwdPayBean> emitter) {
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    NoPwdPayBean noPwdPayBean = bookApiService.getNoPwdPay(type);
                    emitter.onNext(noPwdPayBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<NoPwdPayBean>() {
                    @Override
                    public void onNext(NoPwdPayBean noPwdPayBean) {

                        if (noPwdPayBean != null) {
                            if (type == 1) {
                                view.onOpenInfoResp(noPwdPayBean);
                            } else if (type == 2) {
                                view.onCancelResp(noPwdPayBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
