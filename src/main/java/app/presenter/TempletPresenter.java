/*
 * Fetches one page of store templates for a type, page number and action id through BookApiService
 * on the io scheduler. The result is shown through a TempletView2 on the main thread. Each outcome
 * also logs the same analytics event with is_success and has_data flags.
 */
package app.presenter;

import com.tormedex.bean.Store.TempletsInfo;

import app.common.AppSdkFacade;
import app.api.BookApiService;
import app.contract.TempletView2;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class TempletPresenter {
    public TempletView2 view;

    public TempletPresenter(TempletView2 view) {
        this.view = view;
    }

    public void loadTemplets(final String type, final int page, final String actionId) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> e) {
                try {
                    TempletsInfo templetsInfo = BookApiService.getInstance(view.getActivity()).getBookstoreHome(view.getActivity(), type, page, actionId);
                    e.onNext(templetsInfo);
                } catch (Exception ex) {
                    // A request exception reaches onError, which shows the no-network view. The
                    // emitter never signals completion, so onComplete has nothing to do.
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {
                    @Override
                    public void onNext(TempletsInfo temps) {
                        // A result counts as data only if it is non-null, successful and contains
                        // templates. In that branch the loading view is not hidden here, unlike
                        // the other two outcomes.
                        if (temps != null && temps.isSuccess() && temps.isContainTemplet()) {
                            view.setTempletDatas(temps.getSection());
                            HashMap<String, String> requestMap = new HashMap<String, String>();
                            // Flag pairs used: 1/1 when templates arrive, 1/2 when the request
                            // succeeds without templates, and 2/2 when it fails.
                            requestMap.put("is_success", "1");
                            requestMap.put("has_data", "1");
                            AppSdkFacade.getInstance().logEvent("258_dtxfjg", requestMap, "");
                        } else {
                            view.hideLoadding();
                            view.showEmptyView();
                            HashMap<String, String> requestMap = new HashMap<String, String>();
                            requestMap.put("is_success", "1");
                            requestMap.put("has_data", "2");
                            AppSdkFacade.getInstance().logEvent("258_dtxfjg", requestMap, "");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadding();
                        view.showNoNetView();
                        HashMap<String, String> requestMap = new HashMap<String, String>();
                        requestMap.put("is_success", "2");
                        requestMap.put("has_data", "2");
                        AppSdkFacade.getInstance().logEvent("258_dtxfjg", requestMap, "");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
