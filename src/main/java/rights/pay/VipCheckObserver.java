/*
 * Turns the result of the server order check into UI and state changes on the main thread. The
 * loading dialog is dismissed first, on both success and error. A successful opening is routed by
 * rights type to the matching VipPurchaseHandler callback and then broadcast as several bus
 * messages. A failed or null result shows a toast.
 */
package rights.pay;

import android.text.TextUtils;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

public class VipCheckObserver implements SingleObserver<VipCheckBean> {

    public final DelayedVipCheck delayed;

    public VipCheckObserver(DelayedVipCheck delayed) {
        this.delayed = delayed;

    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(VipCheckBean bean) {
        VipPurchaseHandler.forwardDismissLoading(delayed.handler, delayed.loading);

        // A null bean and one that does not report success both take the failure branch. An
        // unmatched rights type still sends the bus messages below but opens no success dialog.
        if (bean != null && bean.isOpenSuccess()) {
            if (TextUtils.equals(delayed.rightsType, "svip")) {
                VipPurchaseHandler.forwardSvipPurchase(delayed.handler,delayed.context, bean);
            } else if (TextUtils.equals(delayed.rightsType, "vip")) {
                VipPurchaseHandler.forwardVipPurchase(delayed.handler, delayed.context, bean);
            } else if (TextUtils.equals(delayed.rightsType, "sqk")) {
                VipPurchaseHandler.forwardSqkPurchase(delayed.handler,delayed.context, bean);
            } else if (TextUtils.equals(delayed.rightsType, "mgk")) {
                VipPurchaseHandler.forwardMgkPurchase(delayed.handler, delayed.context, bean);
            }

            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);

            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
            EventBusUtils.sendMessage(81111135, "", null);
        } else {
            // Fallback toast text used when the bean is null or its msg is empty; otherwise the
            // server's msg is shown.
            String msg = "开通失败，请稍候重试";
            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                msg = bean.msg;
            }
            delayed.handler.showError(msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        VipPurchaseHandler.forwardDismissLoading(delayed.handler, delayed.loading);
    }
}
