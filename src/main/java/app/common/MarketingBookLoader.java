package app.common;

import android.text.TextUtils;

import com.tormedex.bean.OrderEquityAwardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marketing data carried inside order answers.
 */
public class MarketingBookLoader {

    /** The order's equity award (orderRights JSON text); null when there is none or it is broken. */
    public static OrderEquityAwardInfo parseEquityAwardInfo(String orderRightsJson) {
        if (TextUtils.isEmpty(orderRightsJson)) {
            return null;
        }
        try {
            return new OrderEquityAwardInfo().parseJSON(new JSONObject(orderRightsJson));
        } catch (JSONException e) {
            return null;
        }
    }
}
