/*
 * Stand-in for the pay SDK's UtilDzpay (com.tormedex.pay.mapping), which can't be had. It keeps
 * the SDK's settings and preferences in this app's SharedPreferences, lists the installed app
 * markets, and pays nothing: WeChat's wap pay does not start, so every purchase stays unpaid.
 */
package com.tormedex.pay.mapping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UtilDzpay {
    private static final UtilDzpay DEFAULT = new UtilDzpay();

    public static UtilDzpay getDefault() {
        return DEFAULT;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dzpay", Context.MODE_PRIVATE);
    }

    /** The SDK's switches that are on among the bits of mask (none are on here). */
    public int getSetting(Context context, int mask) {
        return prefs(context).getInt("setting", 0) & mask;
    }

    public String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Reading the IMSI needs a privilege apps don't get; the answer is always empty. */
    public String getIMSI(Context context) {
        return "";
    }

    /** The packages of the installed app markets (those that open market:// links). */
    public List<String> getMarketApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<String> markets = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null && !markets.contains(info.activityInfo.packageName)) {
                markets.add(info.activityInfo.packageName);
            }
        }
        return markets;
    }

    /** The book's market status as the caller passed it ("ishugui.marketstatus"), else 0. */
    public int getMarketStatus(Activity activity, Map<String, Object> ext) {
        Object status = ext == null ? null : ext.get("ishugui.marketstatus");
        try {
            return status == null ? 0 : Integer.parseInt(String.valueOf(status));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** WeChat's wap pay isn't available here: nothing is paid. */
    public void rechargeWechatWapPay(Activity activity, String url) {
    }
}
