/*
 * Runs each request on the io scheduler and delivers its result to the view on the main thread;
 * every subscription goes into one CompositeDisposable so release can stop them all. The ids from
 * the last successful load feed take's stat log, and the group id its request.
 */
package logic;

import android.text.TextUtils;

import com.tormedex.functions.coupon.bean.CouponItem;

import app.api.BookApiService;
import app.common.StatLogger;
import app.contract.CouponsView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The coupon centre's presenter: loads the centre's coupons (391) and takes one (392). */
public class CouponsPresenter {
    public final CouponsView view;
    /**
     * Empty until a load succeeds; a take before then logs and sends empty ids.
     */
    public String setId = "";
    public String groupId = "";
    private final CompositeDisposable requests = new CompositeDisposable();

    public CouponsPresenter(CouponsView view) {
        this.view = view;
    }

    public void load() {
        requests.add(Observable.fromCallable(() -> BookApiService.getInstance(view.getContext()).getCoupons())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    view.setRefreshing(false);
                    setId = bean.setId;
                    groupId = bean.groupId;
                    view.onCouponsLoaded(bean);
                }, e -> {
                    view.setRefreshing(false);
                    // Any error from the call shows the no-network state.
                    view.showNoNet();
                }));
    }

    /** Takes the coupon; the server's tips say how it went, and the list is loaded again. */
    public void take(CouponItem coupon) {
        StatLogger.logCouponEvent("领取优惠券", coupon.sclId, "", setId, groupId);
        requests.add(Observable.fromCallable(() -> BookApiService.getInstance(view.getContext()).getGetCoupon(coupon.sclId, groupId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!TextUtils.isEmpty(result.tips)) {
                        view.showMessage(result.tips);
                    }
                    // Reloads so the list shows the coupon's new state.
                    load();
                }, e -> view.showMessage("领取失败，请稍后重试")));
    }

    public void release() {
        // clear disposes the pending requests but keeps the container usable, so the presenter can
        // load again after release.
        requests.clear();
    }
}
