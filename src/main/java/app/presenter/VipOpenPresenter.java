/*
 * Loads the membership purchase list for a VipOpenView2. It then chooses between showing the
 * packages, sending the user to login, showing an empty state or showing an error. The request
 * runs on the io thread and results come back on the main thread. destroy releases AppSdkFacade.
 */
package app.presenter;

import android.annotation.SuppressLint;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.VipOpenListBeanInfo;
import app.api.BookApiService;
import app.common.PrefsManager;
import app.contract.VipOpenView2;
import app.common.AppSdkFacade;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VipOpenPresenter implements VipOpenContract {

    public VipOpenView2 view;

    /**
     * 构造函数
     */
    public VipOpenPresenter(VipOpenView2 vipOpenView2) {
        view = vipOpenView2;
    }


    @Override
    @SuppressLint("CheckResult")
    public void loadVipOpenList() {
        // The outer try catches exceptions thrown while building and subscribing the chain, and
        // shows them as a data error. Failures inside the request are caught separately and
        // emitted as null, which RxJava turns into onError.
        try {
            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> emitter) throws Exception {
                    VipOpenListBeanInfo vipOpenListBeanInfo = null;
                    try {
                        BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                        vipOpenListBeanInfo = bookApiService.getVipOpenList();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                    emitter.onNext(vipOpenListBeanInfo);
                    emitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<VipOpenListBeanInfo>() {
                        // Runs at subscription, before the request, so the progress shows at once.
                        // onComplete hides it after a normal result.
                        @Override
                        public void onStart() {
                            view.showLoadProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showDataError("");
                        }

                        @Override
                        public void onComplete() {
                            view.dissLoadProgress();
                        }

                        @Override
                        public void onNext(VipOpenListBeanInfo vipOpenListBeanInfo) {
                            if (vipOpenListBeanInfo != null && vipOpenListBeanInfo.isSuccess()) {
                                // The login check comes first. When isLogin is 1 and
                                // PrefsManager.isVipPayNoLogin() returns true, the login path is
                                // taken even if packages were returned.
                                if (vipOpenListBeanInfo.isLogin == 1 && PrefsManager.defaultInstance().isVipPayNoLogin()) {
                                    view.vipOpenIntoLogin();
                                } else if (vipOpenListBeanInfo.getShowVipPackageList() != null &&
                                        vipOpenListBeanInfo.getShowVipPackageList().size() > 0) {
                                    // With at least one package, the progress is hidden before the
                                    // data is set. A null or empty package list shows the empty
                                    // view.
                                    view.dissLoadProgress();
                                    view.setVipOpenData(vipOpenListBeanInfo);

                                } else {
                                    //没有包月的产品是显示空
                                    view.showEmpty();
                                }

                            } else {
                                // An unsuccessful bean is shown as a data error with an empty
                                // message, the same as a failed request.
                                view.showDataError("");
                            }
                        }
                    });
        } catch (Exception e) {
            ALog.printStackTrace(e);
            view.showDataError("");
        }
    }

    @Override
    public void destroy() {
        AppSdkFacade.release();
    }
}
