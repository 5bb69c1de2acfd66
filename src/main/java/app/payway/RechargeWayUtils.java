package app.payway;

import android.text.TextUtils;

/**
 * The recharge way codes of the pay server: the way of a recharge type, and the checks the
 * recharge screens make on it (WeChat SDK pay needs the WeChat app, WAP pay a browser page).
 */
public class RechargeWayUtils {
    /** WeChat pay through the WeChat SDK. */
    static final int WECHAT_SDK = 5;
    /** WeChat pay through its H5 (WAP) page. */
    static final int WECHAT_WAP = 13;

    /** The way code of a recharge type ("5", "13" …); -1 for an empty or non-numeric type. */
    public static int getRechargeWay(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isWechatSdk(String type) {
        return getRechargeWay(type) == WECHAT_SDK;
    }

    public static boolean isWechatWap(String type) {
        return getRechargeWay(type) == WECHAT_WAP;
    }

    /**
     * True for the ways whose result comes back from the pay app itself (WeChat SDK), so the
     * waiting dialog shows no countdown; the others wait for the server's notice.
     */
    public static boolean isWithoutCountdown(String type) {
        return isWechatSdk(type);
    }
}
