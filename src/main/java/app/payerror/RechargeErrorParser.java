package app.payerror;

import java.util.Map;

/**
 * The message of a failed recharge, from the pay result map.
 */
public class RechargeErrorParser {

    /** The "errdes" text, else "msg", else "status_change_msg"; "" when the map has none. */
    public static String getErrorMessage(Map<?, ?> result) {
        if (result == null) {
            return "";
        }
        for (String key : new String[]{"errdes", "msg", "status_change_msg"}) {
            Object value = result.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                return String.valueOf(value);
            }
        }
        return "";
    }
}
