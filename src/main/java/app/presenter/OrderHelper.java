/*
 * Drives a RechargeView's recharge panel. requestRechargeList and requestCouponInfo fetch the
 * amount list and the user's coupons on the io scheduler and hand them to the view on the main
 * thread, keeping them in rechargeList and coupons. couponSections and bestCoupon split and rank
 * the kept coupons for an amount. recharge builds the pay SDK's params from the amount, the view's
 * pay way and coupon, and dispatches them through RechargeDispatcher. bookId, chapterId, source
 * and rechargeType are read when the list request runs, so they must be set before it. Both
 * requests are held in one CompositeDisposable that destroy clears.
 */
package app.presenter;

import android.text.TextUtils;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.BookApiService;
import app.common.PrefsManager;
import app.contract.RechargeView;
import app.paycenter.RechargeDispatcher;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of a recharge view: loads the server's amounts and pay ways (310) and the user's
 * coupons (390), and recharges the chosen amount through the pay SDK.
 */
public class OrderHelper {
    public final RechargeView view;
    /** The recharge list's kind sent to the server (4: the quick-pay panel). */
    public int rechargeType;
    public String bookId = "";
    public String chapterId = "";
    public String source = "";
    /**
     * The last list that passed the check in requestRechargeList, null until then. recharge takes
     * its first pay way when the view has none selected.
     */
    public RechargeListBeanInfo rechargeList;
    /** The user's coupons by section title. */
    public final Map<String, List<CouponBean>> coupons = new LinkedHashMap<>();
    /**
     * clear() disposes running requests but leaves the container usable, so this helper can start
     * requests again after destroy.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public OrderHelper(RechargeView view) {
        this.view = view;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void requestRechargeList() {
        requests.add(Observable.fromCallable(() -> BookApiService.getInstance(view.getContext())
                        .getRechargeList(bookId, chapterId, source, rechargeType))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A successful answer with no amounts is treated like a network failure.
                    if (info.isSuccess() && info.moneyList != null && !info.moneyList.isEmpty()) {
                        rechargeList = info;
                        view.setRechargeList(info);
                        view.setRequestDataSuccess();
                    } else {
                        view.setNetErrorShow();
                    }
                }, e -> view.setNetErrorShow()));
    }

    /** Loads the user's coupons, then refreshes the coupon row for the chosen amount. */
    public void requestCouponInfo() {
        requests.add(Observable.fromCallable(() -> BookApiService.getInstance(view.getContext()).getCouponList(1, "0"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Cleared before the answer is checked, so an unsuccessful or empty answer
                    // leaves no coupons. The error branch below does not clear and keeps the
                    // previous ones.
                    coupons.clear();
                    if (info.isSuccess() && info.hasData()) {
                        coupons.put("可用优惠券", new ArrayList<>(info.getCouponBeanList()));
                    }
                    // The coupon row is refreshed for the view's selected amount in both the
                    // success and the error branch.
                    view.referenceCouponView(view.getSelectMoneyBean());
                }, e -> view.referenceCouponView(view.getSelectMoneyBean())));
    }

    /** Shows whether the next chapters are bought automatically. */
    public void requestAutoOrderStatus() {
        // 1 means chapters are bought automatically, 0 means they are not.
        view.setInfoViewStatus(PrefsManager.getInstance(view.getContext()).isAutoOrderChapter() ? 1 : 0);
    }

    /** The best coupon for the amount: the largest one whose condition it meets, or null. */
    public CouponBean bestCoupon(RechargeMoneyBean money) {
        CouponBean best = null;
        // Only the usable section is searched; when it is empty the result is null.
        for (CouponBean coupon : couponSections(money).get("可用优惠券")) {
            // The strict comparison keeps the earliest of equal amounts. For prices "5", "abc",
            // "5", the first "5" wins and "abc" counts as 0.
            if (best == null || amount(coupon) > amount(best)) {
                best = coupon;
            }
        }
        return best;
    }

    /** The user's coupons by section for the amount: those it meets usable, then those it doesn't. */
    public Map<String, List<CouponBean>> couponSections(RechargeMoneyBean money) {
        Map<String, List<CouponBean>> sections = new LinkedHashMap<>();
        sections.put("可用优惠券", new ArrayList<>());
        sections.put("不可用优惠券", new ArrayList<>());
        for (List<CouponBean> list : coupons.values()) {
            for (CouponBean coupon : list) {
                // A coupon is usable when payMoney reaches minPayMoney: payMoney 30 meets
                // minPayMoney 30. A null amount puts every coupon in the second section.
                sections.get(money != null && money.payMoney >= coupon.minPayMoney ? "可用优惠券" : "不可用优惠券").add(coupon);
            }
        }
        return sections;
    }

    private static double amount(CouponBean coupon) {
        try {
            // A price that does not parse as a number ranks as 0 in bestCoupon.
            return Double.parseDouble(coupon.price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Recharges the amount with the view's pay way (else the list's first) and coupon; listener
     * hears the pay SDK's answer.
     */
    public void recharge(RechargeMoneyBean money, Listener listener) {
        if (money == null) {
            return;
        }
        String way = view.getSelectedPayWayId();
        // The view's choice wins. The first pay way of the kept list is used only when the view
        // returns none, and way may still end up null; it is then sent as "".
        if (TextUtils.isEmpty(way) && rechargeList != null && rechargeList.payWays != null && !rechargeList.payWays.isEmpty()) {
            RechargeListBean first = rechargeList.payWays.get(0);
            way = first.id;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.RECHARGE_ID, money.id);
        params.put(RechargeMsgResult.RECHARGE_WAY, way == null ? "" : way);
        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(view.getContext()).getUserId());
        params.put("couponId", view.getSelectCouponId() == null ? "" : view.getSelectCouponId());
        params.put("bookId", bookId);
        params.put("price", String.valueOf(money.payMoney));
        // The loading dialog of type 2 shows before dispatch and is dismissed in both SDK
        // callbacks, even when listener is null.
        view.showDialogByType(2);
        RechargeDispatcher.getInstance().dispatch(view.getContext(), params, RechargeAction.RECHARGE.ordinal(),
                new RechargeObserver(view.getContext(), new Listener() {
                    @Override
                    public void onSuccess(int status, Map<String, String> map) {
                        view.dissMissDialog();
                        if (listener != null) {
                            listener.onSuccess(status, map);
                        }
                    }

                    @Override
                    public void onFail(Map<String, String> map) {
                        view.dissMissDialog();
                        if (listener != null) {
                            listener.onFail(map);
                        }
                    }
                }, RechargeAction.RECHARGE));
    }

    public void destroy() {
        // Pending list and coupon requests are disposed, so their callbacks no longer reach the
        // view.
        requests.clear();
    }
}
