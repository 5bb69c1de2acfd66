/*
 * Runs the order check once a timer fires. The Long the timer emits is ignored. accept builds a
 * VipCheckSource that queries the server on the io scheduler, then delivers its result to a
 * VipCheckObserver on the Android main thread. The fields carry the handler, rights type, order
 * number, loading dialog and context from VipPurchaseHandler.awaitVipCheck to both of those
 * callbacks.
 */
package rights.pay;

import android.content.Context;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.dialog.DialogLoading;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class DelayedVipCheck implements Consumer<Long> {

    public final String rightsType;
    public final String orderNum;
    public final DialogLoading loading;
    public final Context context;

    public final VipPurchaseHandler handler;

    public DelayedVipCheck(VipPurchaseHandler handler, String rightsType, String orderNum, DialogLoading loading, Context context) {
        this.handler = handler;
        this.rightsType = rightsType;
        this.orderNum = orderNum;
        this.loading = loading;
        this.context = context;
    }

    @Override
    public void accept(Long aLong) {
        SingleOnSubscribe<VipCheckBean> s = new VipCheckSource(this);
        Single.create(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipCheckObserver(this));
    }
}
