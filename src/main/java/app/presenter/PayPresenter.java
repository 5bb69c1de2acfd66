/*
 * Opens a VIP plan in two steps. createOrder asks the server on the io scheduler for an order
 * matching the deal. On the main thread it passes the order number and the deal's price and VIP
 * type to PayHelper.pay, which dispatches the payment through the pay SDK. The loading dialog
 * shown at the start is hidden on every outcome: refused order, missing host activity, network
 * error, pay success or pay failure. Only pay success finishes the view.
 */
package app.presenter;

import com.tormedex.bean.SuperMoneyBean;

import java.util.Map;

import app.api.BookApiService;
import app.contract.VipOpenView;
import app.payerror.RechargeErrorParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Opens a VIP plan from the VIP page: the server makes its order (380), the pay SDK pays it. */
public class PayPresenter {
    public final VipOpenView view;

    public PayPresenter(VipOpenView view) {
        this.view = view;
    }

    /** deal: the plan (id, plan_id, prices) and the pay way (type). */
    public void createOrder(final SuperMoneyBean deal) {
        view.showLoaddingDialog();
        Observable.fromCallable(() -> BookApiService.getInstance(view.getContext())
                        .getVipOpen(deal.id, deal.type, deal.plan_id, deal.price_cur, deal.vip_price_id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    // pay needs an Activity, so a missing host ends here too. In that case the
                    // order's msg is shown even though the order itself succeeded.
                    if (!order.isSuccess() || view.getHostActivity() == null) {
                        view.hideLoaddingDialog();
                        view.showMessage(order.msg);
                        return;
                    }
                    // PayHelper is built without a view because pay only uses the activity passed
                    // in and the callback.
                    new PayHelper().pay(view.getHostActivity(), "", deal.price_cur, deal.vipType, order.orderNum, new PayHelper.PayCallback() {
                        @Override
                        public void onSuccess() {
                            view.hideLoaddingDialog();
                            view.showMessage("会员开通成功");
                            view.finishActivity();
                        }

                        @Override
                        public void onFail(Map map) {
                            view.hideLoaddingDialog();
                            view.showMessage(RechargeErrorParser.getErrorMessage(map));
                        }
                    });
                }, e -> {
                    // Network or parse failures of the order request hide the dialog and show a
                    // generic message; no payment is attempted.
                    view.hideLoaddingDialog();
                    view.showMessage("网络异常，请稍后重试");
                });
    }
}
