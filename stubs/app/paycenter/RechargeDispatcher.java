/*
 * Stand-in for the pay SDK's dispatcher (app.paycenter.RechargeDispatcher), which can't be had.
 * It asks the book server's replacement what the SDK asks its pay server: an order page (call
 * 320) and a new order (321). No pay channel (WeChat, Alipay, the account balance) can be reached
 * here, so every purchase ends unpaid: the observer hears a failure carrying the order's number.
 * Only a test's own call to setPaidForTest(true) lets purchases go through: the order is then
 * reported to the server as paid (322), as a pay channel would, and the observer hears success.
 */
package app.paycenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.net.IshuguiRequest;
import com.tormedex.recharge.RechargeObserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RechargeDispatcher {
    private static final RechargeDispatcher INSTANCE = new RechargeDispatcher();
    private static volatile boolean paidForTest;

    public static RechargeDispatcher getInstance() {
        return INSTANCE;
    }

    /** Test hook: whether purchases are paid from now on. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Runs one request of the given RechargeAction ordinal in the background and tells the
     * observer on the main thread. PAY_CHECK answers the order page (params bookId, chapterId,
     * "lot" "1" for the batch page) as "recharge_list_json"; PAY (from the balance) and RECHARGE
     * create an order and try to pay it.
     */
    public void dispatch(Context context, Map<String, String> params, int action, final RechargeObserver observer) {
        final HashMap<String, String> request = new HashMap<>();
        if (params != null) {
            request.putAll(params);
        }
        final RechargeAction kind = action >= 0 && action < RechargeAction.values().length
                ? RechargeAction.values()[action] : RechargeAction.NONE;
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(app, request, kind, observer);
            }
        }, "dzpay").start();
    }

    private void execute(Context context, HashMap<String, String> request, RechargeAction kind, RechargeObserver observer) {
        IshuguiRequest http = new IshuguiRequest(context);
        RechargeMsgResult result = new RechargeMsgResult(request);
        try {
            if (kind == RechargeAction.PAY_CHECK) {
                result.map.put("recharge_list_json", answer(http.post("320", new JSONObject(request))).toString());
                finish(observer, result, 0);
                return;
            }
            status(observer, 1, result);
            JSONObject pri = new JSONObject(request);
            pri.put("kind", kind.name().toLowerCase());
            JSONObject order = answer(http.post("321", pri));
            result.map.put("recharge_order_num", order.getJSONObject("pri").optString("orderNum"));
            status(observer, 3, result);
            if (!paidForTest) {
                String msg = order.getJSONObject("pub").optString("msg");
                result.map.put("recharge_status", "3");
                result.map.put("errdes", msg.isEmpty() ? "支付未完成" : msg);
                result.errType.setErrCode(kind.actionCode(), 3);
                finish(observer, result, 3);
                return;
            }
            status(observer, 4, result);
            answer(http.post("322", IshuguiRequest.params("orderNum", result.map.get("recharge_order_num"))));
            result.map.put("recharge_status", "5");
            status(observer, 5, result);
            finish(observer, result, 0);
        } catch (Exception e) {
            result.map.put("errdes", e.getMessage() == null ? "网络异常，请稍后重试" : e.getMessage());
            result.errType.setErrCode(kind.actionCode(), 1);
            finish(observer, result, 1);
        }
    }

    /** The answer of a call; a pub status other than "0" throws with the server's message. */
    private static JSONObject answer(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        JSONObject pub = json.optJSONObject("pub");
        if (pub == null || !"0".equals(pub.optString("status"))) {
            throw new Exception(pub == null ? "网络异常，请稍后重试" : pub.optString("msg"));
        }
        return json;
    }

    private void status(final RechargeObserver observer, final int status, RechargeMsgResult result) {
        final HashMap<String, String> map = new HashMap<>(result.map);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onStatus(status, map);
            }
        });
    }

    /** Tells the observer: error 0 is success, any other the reason of the failure. */
    private void finish(final RechargeObserver observer, final RechargeMsgResult result, final int error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    observer.onSuccess(1, result.map);
                } else {
                    result.what = 400;
                    observer.onErr(result, observer.listener);
                }
            }
        });
    }
}
