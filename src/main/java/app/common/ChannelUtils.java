package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppContextHolder;

/**
 * The build's channel configuration, read from the manifest's meta-data: the UI style of the
 * channel ("style1" …), the preset channel code, the channel's built-in book (code and param),
 * the product tag and the channel switches. A missing value takes the default written here.
 */
public class ChannelUtils {
    static final String KEY_STYLE = "CHANNEL_STYLE";
    static final String KEY_CHANNEL = "CHANNEL";
    static final String KEY_BOOK_CODE = "CHANNEL_BOOK_CODE";
    static final String KEY_BOOK_PARAM = "CHANNEL_BOOK_PARAM";
    static final String KEY_DIRECT_OPEN = "CHANNEL_DIRECT_OPEN";
    static final String KEY_PRODUCT_TAG = "PRODUCT_TAG";
    static final String KEY_AGREEMENT = "AGREEMENT_REQUIRED";
    static final String KEY_GOLD = "GOLD_ENABLED";

    static final String DEFAULT_STYLE = "style1";
    static final String DEFAULT_PRODUCT_TAG = "ishugui";

    /** The channel's UI style, e.g. "style1"; never null. */
    public static String getStyle() {
        String style = meta(KEY_STYLE);
        return TextUtils.isEmpty(style) ? DEFAULT_STYLE : style;
    }

    /** The channel code the APK was built for; "" when none is preset. */
    public static String getPresetChannel() {
        return nonNull(meta(KEY_CHANNEL));
    }

    /** The book the channel's APK brings along (its id); "" for none. */
    public static String getChannelCode() {
        return nonNull(meta(KEY_BOOK_CODE));
    }

    /** The chapter or extra parameter of the channel's book; "" for none. */
    public static String getChannelParam() {
        return nonNull(meta(KEY_BOOK_PARAM));
    }

    /** Whether the channel's book opens straight in the reader at first start. */
    public static boolean isChannelDirectOpen() {
        return metaBoolean(KEY_DIRECT_OPEN, false);
    }

    /** The product tag ("ishugui", "f002" …) that picks the ad mode. */
    public static String getProductTag(Context context) {
        String tag = meta(context, KEY_PRODUCT_TAG);
        return TextUtils.isEmpty(tag) ? DEFAULT_PRODUCT_TAG : tag;
    }

    /** Whether the user must accept the privacy agreement before the app collects anything. */
    public static boolean isAgreementRequired() {
        return metaBoolean(KEY_AGREEMENT, true);
    }

    /** Whether the channel has the gold (coin reward) module. */
    public static boolean isGoldEnabled() {
        return metaBoolean(KEY_GOLD, false);
    }

    /** When the app was first installed, in seconds since the epoch; 0 when unknown. */
    public static long getFirstInstallSeconds() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime / 1000L;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True when the activity shares the screen with another app (multi-window, a dual or
     * folding screen), where the shelf opens books without the cover animation.
     */
    public static boolean isDualScreen(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity
                && ((Activity) context).isInMultiWindowMode();
    }

    /** True unless the activity is finishing, i.e. the direct opening can still be used. */
    public static boolean isDualScreenEnabled(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private static String meta(String key) {
        return meta(AppContextHolder.getContext(), key);
    }

    private static String meta(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data == null || !data.containsKey(key)) {
                return null;
            }
            Object value = data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean metaBoolean(String key, boolean fallback) {
        String value = meta(key);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
