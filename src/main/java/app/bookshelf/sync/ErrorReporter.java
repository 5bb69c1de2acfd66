package app.bookshelf.sync;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.common.AppSdkFacade;

/** Reports the end of a recharge (its order, state and error) to the statistics. */
public class ErrorReporter {
    /** result is the pay SDK's map; count the recharges it covers; source where it started. */
    public static void report(Context context, String bookId, Map result, int count, String source) {
        if (result == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId == null ? "" : bookId);
        params.put("source", source);
        params.put("count", String.valueOf(count));
        params.put("orderid", String.valueOf(result.get("recharge_order_num")));
        params.put("status", String.valueOf(result.get("recharge_status")));
        params.put("czcode", String.valueOf(result.get("err_code")));
        params.put("desc", String.valueOf(result.get("errdes")));
        AppSdkFacade.getInstance().logEvent("recharge_result", params, null);
    }
}
