/*
 * Throttles a guarded call per type string: recordApiInvoke stores the current uptime for a type,
 * and canInvokeApi allows the call again only once more than 30 minutes of uptime have passed.
 * Both go through the privacy preference store, whose read treats times from before a reboot as
 * never recorded.
 */
package com.dz.lib.utils;

import android.os.SystemClock;

import com.dz.lib.utils.data.PrivacyPrefsStore;

/**
 * 内部机制:高频调用保护
 * 原理：检查调用周期，如果在周期内就不调用
 */
public class ApiInvokeGuard {

    public static String TYPE_DEVICEID = "DEVICEID";
    public static String TYPE_ANDROID = "ANDROID";
    public static String TYPE_IMEI = "IMEI";
    public static String TYPE_MEID = "MEID";
    public static String TYPE_IMSI = "IMSI";
    public static String TYPE_CLIP = "CLIP";

    public static void recordApiInvoke(String type) {
        PrivacyPrefsStore.getInstance().recordInvokeTime(type);
    }

    /**
     * A never-recorded type reads as 0, so the diff is the full uptime: 20 minutes after boot it
     * is 1200000 and the call is still blocked.
     */
    public static boolean canInvokeApi(String same) {
        long invoked = PrivacyPrefsStore.getInstance().getInvokeTime(same);
        long diff = SystemClock.elapsedRealtime() - invoked;
        ALog.log("GxHGUtils", "canInvokeApi:" + same + ":invokePeriod:1800000 diff:" + diff);
        if (diff > 1800000L) {
            ALog.log("GxHGUtils", "canInvokeApi:" + same + ": true");
            return true;
        }
        ALog.log("GxHGUtils", "canInvokeApi:" + same + ": false 高频调用拦截");
        return false;
    }

}
