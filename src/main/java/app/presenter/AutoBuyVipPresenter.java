/*
 * Loads a user's auto-renewing membership orders and cancels one of them. Each is a one-shot
 * RxJava call that runs a BookApiService request on the io scheduler and hands the result to the
 * AutoBuyVipView on the main thread. Both requests read the Context from the view on the io
 * thread, so the view is used from background code as well as from the main thread. The list call
 * reports a filled or empty list through the view. The cancel call reports through toasts or the
 * view's success callback.
 */
package app.presenter;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.bean.CancelAutoBuyVipBean;
import app.api.BookApiService;
import app.common.NetworkUtils;
import app.contract.AutoBuyVipView;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AutoBuyVipPresenter {

    /**
     * Receives results. The constructor sets it, and both the background blocks and the
     * main-thread observers read it.
     */
    public AutoBuyVipView view;

    /**
     * @param autoBuyVipView view
     */
    public AutoBuyVipPresenter(AutoBuyVipView autoBuyVipView) {
        this.view = autoBuyVipView;
    }


    /**
     * 请求响应信息
     */
    public void loadAutoBuyVipList() {
        // The subscribe block runs on the io thread because of subscribeOn below, even though
        // subscribeOn comes after observeOn. observeOn moves onNext and onError to the main
        // thread.
        Observable.create(new ObservableOnSubscribe<AutoBuyVipBean>() {
            @Override
            public void subscribe(ObservableEmitter<AutoBuyVipBean> emitter) {
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    AutoBuyVipBean vipBean = bookApiService.getAutoBuyVip();
                    emitter.onNext(vipBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<AutoBuyVipBean>() {
                    @Override
                    public void onNext(AutoBuyVipBean autoBuyVipBean) {
                        // A null bean, a null list and an empty list all lead to the empty view.
                        // Only a list with at least one order reaches setDataList.
                        if (autoBuyVipBean != null
                                && autoBuyVipBean.orderRelations != null
                                && autoBuyVipBean.orderRelations.size() > 0) {
                            view.setDataList(autoBuyVipBean.orderRelations);
                        } else {
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showEmptyView();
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

    /**
     * 取消自动续费
     *
     * @param orderId     orderId
     * @param relation_id relation_id
     */
    public void cancelAutoBuyVip(String orderId, String relation_id) {
        // Checked before any request. Without a network the user sees a long toast and nothing is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showResLong(R.string.net_work_notuse);
            return;
        }
        Observable.create(new ObservableOnSubscribe<CancelAutoBuyVipBean>() {
            @Override
            public void subscribe(ObservableEmitter<CancelAutoBuyVipBean> emitter) {
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    CancelAutoBuyVipBean vipBean = bookApiService.cancelAutoBuyVip(orderId, relation_id);
                    emitter.onNext(vipBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<CancelAutoBuyVipBean>() {

                    @Override
                    public void onNext(CancelAutoBuyVipBean cancelBean) {
                        // A bean that reports a successful cancel passes its message to the view.
                        // A failed cancel shows the server message as a toast. A null bean falls
                        // back to a fixed failure text.
                        if (cancelBean != null) {
                            if (cancelBean.isCancelSuccess()) {
                                view.cancelOrderSuccess(cancelBean.msg);
                            } else {
                                ToastUtils.showTextShort(cancelBean.msg);
                            }
                        } else {
                            ToastUtils.showTextShort("取消失败");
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
