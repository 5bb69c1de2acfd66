package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Opens an app's page in an app market (to install it, or to rate this app).
 */
public class ApkInstaller {

    /**
     * Opens the market page of packageName, in the first of the given market apps (package
     * names) that can show it, else in any market; false when none can.
     */
    public static boolean installFromMarket(Context context, String packageName, List<?> marketApps) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Uri uri = Uri.parse("market://details?id=" + packageName);
        if (marketApps != null) {
            for (Object market : marketApps) {
                if (market != null && start(context, uri, String.valueOf(market))) {
                    return true;
                }
            }
        }
        return start(context, uri, null);
    }

    private static boolean start(Context context, Uri uri, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (marketPackage != null) {
            intent.setPackage(marketPackage);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
