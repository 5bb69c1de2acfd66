/*
 * Performs the blocking order check that DelayedVipCheck subscribes to on the io scheduler. The
 * rights type is mapped to its numeric code and sent with the order number to checkVipOpen. Any
 * exception becomes an error signal instead of escaping subscribe.
 */
package rights.pay;

import com.tormedex.bean.VipCheckBean;

import app.api.BookApiService;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class VipCheckSource implements SingleOnSubscribe<VipCheckBean> {

    public final DelayedVipCheck delayed;

    public VipCheckSource(DelayedVipCheck delayed) {
        this.delayed = delayed;
    }

    @Override
    public void subscribe(SingleEmitter<VipCheckBean> emit) {
        try {
            String type = VipPurchaseHandler.forwardVipTypeCode(delayed.handler, delayed.rightsType);
            VipCheckBean jsonRet = BookApiService.getDefaultInstance().checkVipOpen(delayed.orderNum, type);
            emit.onSuccess(jsonRet);
        } catch (Exception e) {
            emit.onError(e);
        }
    }
}
