package app.api;

import android.app.Activity;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.pay.Listener;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.recharge.RechargeObserver;

import java.util.HashMap;
import java.util.Map;

import app.common.PrefsManager;
import app.paycenter.RechargeDispatcher;

/** Buys a whole book from the balance through the pay SDK (the store's "buy this book"). */
public class BookPayManager {
    private static final BookPayManager INSTANCE = new BookPayManager();

    public static BookPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Orders the book: operate the kind of operation, unit "1" per book, setting the pay
     * settings (JSON), from the page, chapterId where reading starts, source for the statistics.
     */
    public void buy(Activity activity, String operate, String bookId, String unit, String setting, String from,
                    String chapterId, String source, final LoadBookListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(activity).getUserId());
        params.put("operate", operate);
        params.put("bookId", bookId);
        params.put("unit", unit);
        params.put("pay_setting", setting);
        params.put("from", from);
        params.put("chapterId", chapterId);
        params.put("source", source);
        RechargeDispatcher.getInstance().dispatch(activity, params, RechargeAction.PAY.ordinal(), new RechargeObserver(activity, new Listener() {
            @Override
            public void onSuccess(int status, Map<String, String> map) {
                listener.onBookOrdered(true, map);
            }

            @Override
            public void onFail(Map<String, String> map) {
                listener.onBookOrdered(false, map);
            }
        }, RechargeAction.PAY));
    }
}
