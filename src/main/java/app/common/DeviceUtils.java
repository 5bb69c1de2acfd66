/*
 * Collects device identifiers, display measurements, channel and pay state, and vendor and
 * environment checks for the app, through static methods and public static caches. The identifier
 * getters mostly follow one path: return an empty string while the protocol agreement is pending,
 * then try a static field, then a PrefsManager value, then the system or an SDK, writing a
 * successful result back. Channel, pay and reading-time state live in PrefsManager; the setters
 * write first and then post EventBus messages, so listeners read the new values, and
 * getChannelForMode reads the flag that setPayStateAndNotify writes. The apply*Units methods copy
 * balance and voucher amounts, with their units, from server beans into preferences. Screen, bar
 * and vendor helpers fall back to reflection or fixed values when an API is missing.
 */
package app.common;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.ApiInvokeGuard;
import com.dz.lib.utils.AppUuidProvider;
import com.dz.lib.utils.DeviceIdProvider;
import com.dz.lib.utils.permission.PermissionChecker;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.mapping.UtilDzpay;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.dzpay.R;
import app.share.ChannelChecker;
import executor.ThreadPool;
import app.core.AppContextHolder;
import app.remote.model.DisplayUtils;
import app.remote.model.ReaderPrefs;
import app.ua.UserAgentProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class DeviceUtils {


    /**
     * app名字
     */
    public static String appName;

    /**
     * utd id 缓存
     */
    public static String appLabel = "";

    /**
     * Android ID held for the process once read. getAndroidId fills it from the system or from
     * preferences, and while it stays empty the next call tries again.
     */
    public static String androidIdCache = "";
    /**
     * OAID held for the process. getOaid fills it only from preferences, so a value delivered by
     * the SDK callback reaches it on a later call.
     */
    public static String oaidCache;

    /**
     * 手机分辨率高度
     */
    public static int screenHeight = -1;

    /**
     * 应用名称
     */
    public static String appLabelCache;

    /**
     * 获取应用名称
     */
    public static String getAppLabel(Context context) {
        // The memory cache comes first: once a non-empty label is found, later calls skip the
        // resource lookups.
        if (!TextUtils.isEmpty(appLabelCache)) {
            return appLabelCache;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // The app_name string wins. The manifest label resource is read only when that string
            // is empty.
            appLabelCache = context.getResources().getString(R.string.app_name);
            if (!TextUtils.isEmpty(appLabelCache)) {
                return appLabelCache;
            }
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int resId = packageInfo.applicationInfo.labelRes;
            appLabelCache = context.getResources().getString(resId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabelCache;
    }

    /**
     * UA
     */
    public static String userAgent = "";

    /**
     * imsi
     */
    public static String imsi = "";
    /**
     * Counts IMSI requests to the system in this process. getImsi stops asking after the first
     * one, whether or not that attempt returned a value.
     */
    public static int imsiRequestCount;

    /**
     * imei
     */
    public static String imei = "";


    /**
     * 通知权限状态
     */
    private static final int NOTIFICATION_ENABLED = 1;
    private static final int NOTIFICATION_DISABLED = 2;
    /**
     * 0 means not yet read. getNotificationEnabledState sets it to 1 or 2 and then keeps returning
     * it.
     */
    public static int notificationEnabledState;

    /**
     * 已知包名
     */
    public static final String[] suspiciousPackages = new String[]{
            "com.aikan", "com.xiaoshuo.yueluread", "com.dz.mfxsqj",
            "com.jrtd.mfxszq", "com.jrtd.mfydb", "com.mfxskd",
            "com.ishugui", "com.bluesky.novel", "com.kk.ebook",
            "com.dz.wbmfxs", "com.mfxsjj", "com.mfdzsc", "com.xsmfdq",
            "com.king.novel", "com.love.novel", "com.wbmfxs",
            "com.rmxsb", "com.lanvivio.reader", "com.month.aikan"
    };

    /**
     * 获取当前安装的渠道
     *
     * @param context Context
     * @return 渠道商ID
     */
    public static String getChannel(Context context) {
        // Lookup order is the stored 'dz.app.channel' preference, then getDefaultChannel. The
        // default is written back, so later calls find it in preferences. setChannel and
        // setChannelAndFlag write the same key.
        try {
            PrefsManager settings = PrefsManager.getInstance(context);
            String channel = settings.getRawString("dz.app.channel");
            if (!TextUtils.isEmpty(channel)) {
                // sp里面有,返回
                return channel;
            }
            // 无自定义渠道，判断默认
            String defaultChannel = getDefaultChannel();
            settings.putString("dz.app.channel", defaultChannel);
            return defaultChannel;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // Reached only when reading or writing preferences throws. getDefaultChannel uses the same
        // literal as its own fallback.
        return "K201002";
    }

    /**
     * 获取IMEI
     *
     * @param context context
     * @return String
     **/
    public static String getImei(Context context) {
        // No identifier is read while the protocol agreement is pending. The same gate opens
        // getOaid, getUtdId, getImsi and getAndroidId.
        boolean isProtocolPending = PrefsManager.defaultInstance().isProtocolAgreementPending();
        if (isProtocolPending) {
            return "";
        }
        // In debug mode with mocking on, a configured IMEI is returned before any cache or
        // permission check.
        if (AppContextHolder.isDebugMode() && AppContextHolder.isMockEnabled() && !TextUtils.isEmpty(AppContextHolder.getMockImei())) {
            return AppContextHolder.getMockImei();
        }
        // Lookup order is the static field, then the 'sp.imei' preference, then the system. A
        // value from the system is written to both.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = PrefsManager.getInstance(context).getStringWithDefault("sp.imei", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            PermissionChecker permissionChecker = new PermissionChecker();
            boolean isGranted = permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE);
            // Without READ_PHONE_STATE this returns the still-empty field, so the system query is
            // tried again on a later call once permission is granted.
            if (!isGranted) {
                return imei;
            }
            imei = DeviceIdProvider.getImei();
            PrefsManager.getInstance(context).putString("sp.imei", imei);
            return imei;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 生成oaid编码
     *
     * @return 编码后的oaid，没有oaid时返回空字符串
     */
    public static String getEncodedOaid() {
        // Encoding is skipped for an empty OAID, so callers get an empty string rather than an
        // encoded empty value.
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return OaidEncoder.encode(oaid);
        }
        return "";

    }

    /**
     * 获取 oaid
     *
     * @return oaid
     */
    public static String getOaid() {
        boolean isProtocolPending = PrefsManager.defaultInstance().isProtocolAgreementPending();
        if (isProtocolPending) {
            return "";
        }
        // OAID is only requested on API 26 and above. Lower levels get an empty string.
        if (Build.VERSION.SDK_INT < 26) {
            return "";
        }
        ALog.v("oaid:调用 获取");
        if (!TextUtils.isEmpty(oaidCache)) {
            ALog.v("oaid: 内存缓存 " + oaidCache);
            return oaidCache;
        }
        String oaid = PrefsManager.defaultInstance().getOaid();
        // A stored value is used only when it is non-empty and differs from the fixed UUID
        // literal, the same test isValidOaidValue applies.
        if (!TextUtils.isEmpty(oaid) && !TextUtils.equals("00000000-0000-0000-0000-000000000000", oaid)) {
            oaidCache = oaid;
            ALog.v("oaid: sp缓存 " + oaid);
            return oaid;
        }
        // With no usable cached value, the SDK fetch is started and its result is saved to
        // preferences only. This call still returns oaidCache, and a later call finds the saved
        // value at the preference step.
        try {
            OaidProvider.fetch(AppContextHolder.getContext().getApplicationContext(), new OaidProvider.OaidCallback() {
                @Override
                public void onResult(@NonNull final String s) {
                    ALog.v("oaid:调用sdk 获取到:" + s);
                    if (DeviceUtils.isValidOaid(s)) {
                        PrefsManager.defaultInstance().setOaid(s);
                    }
                }
            });
        } catch (Exception ex) {
            // If the fetch cannot be started, the memory cache is cleared.
            oaidCache = "";
        }
        return oaidCache;
    }

    /**
     * 固定返回空字符串
     */
    public static String getDeviceAndroidId(Context context) {
        return "";
    }

    /**
     * 获取系统版本、品牌和机型
     *
     * @return 例如 android29;Huawei;P6-C00
     */
    public static String getDeviceInfoString() {
        return "android" + Build.VERSION.SDK_INT + ";" + android.os.Build.BRAND + ";" + android.os.Build.MODEL;
    }

    /**
     * Returns true unconditionally; no device test stands behind it.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * 获取机器名称
     * <p>
     * 例如：HUAWEI P6-C00
     *
     * @return Model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取品牌名称
     * <p>
     * 例如：Huawei
     *
     * @return Brand
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备制造商
     * <p>
     * 例如：LGE
     *
     * @return Manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 返回设备的ABI列表
     * <p>
     * 例如：{armeabi-v7a, armeabi}
     *
     * @return ABIList
     */
    public static String getAbiList() {
        // On API 21 and above, SUPPORTED_ABIS is read by reflection. If it is absent or empty, or
        // the read fails, the older CPU_ABI and CPU_ABI2 pair is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                final Object value = getStaticFieldValue(Build.class, "SUPPORTED_ABIS");
                if (null != value) {
                    final String[] supportedAbis = (String[]) value;
                    if (0 < supportedAbis.length) {
                        String abis = "{";
                        for (String supportedAbi : supportedAbis) {
                            abis += supportedAbi + ", ";
                        }
                        // Drops the trailing ", " the loop leaves. For example {"arm64-v8a",
                        // "armeabi-v7a"} builds "{arm64-v8a, armeabi-v7a, " and becomes
                        // "{arm64-v8a, armeabi-v7a}".
                        abis = abis.substring(0, abis.length() - 2) + "}";
                        return abis;
                    }
                }
            } catch (Exception e) {
                // 取不到时使用下面的 CPU_ABI
            }
        }

        // The fallback always has two slots, filled with whatever CPU_ABI and CPU_ABI2 hold.
        String abis = "{" +
                Build.CPU_ABI + ", " +
                Build.CPU_ABI2 + "}";
        return abis;
    }

    /**
     * Android版本标签
     * <p>
     * e.g.: android10
     *
     * @return 系统版本号，不存在则返回空字符串“”
     */
    public static String getAndroidVersionTag() {
        String version = "";
        try {
            int sdkInt = android.os.Build.VERSION.SDK_INT;
            version = "android" + sdkInt;
        } catch (Exception e) {
            version = "";
        }
        return version;
    }

    /**
     * 获取SDK版本号
     * <p>
     * 例如：18
     *
     * @return SDK版本号，不存在则返回-1
     */
    public static int getSdkVersion() {
        int version;
        try {
            version = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            version = -1;
        }
        return version;
    }

    /**
     * 获取属性的值
     *
     * @param clazz     来自于目标的类
     * @param fieldName 属性名称
     * @return 返回属性值
     */
    public static Object getStaticFieldValue(final Class<?> clazz, final String fieldName) {
        try {
            // getField only finds public fields, including inherited ones, and the object passed
            // to get is ignored for a static field. A failure is logged and gives null, which
            // getAbiList treats as the signal to use its fallback.
            final Field field = clazz.getField(fieldName);
            final Object value = field.get(clazz);
            return value;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        return null;
    }

    /**
     * The UTD id is cached in the appLabel field. After the consent gate, a non-empty field is
     * returned directly. Otherwise the 'utd_id' preference is copied into the field when present;
     * when absent, the current field value is written under that key. The result is never null.
     */
    public static String getUtdId(Context mContext) {
        boolean isProtocolPending = PrefsManager.defaultInstance().isProtocolAgreementPending();
        if (isProtocolPending) {
            return "";
        }
        if (!TextUtils.isEmpty(appLabel)) {
            return appLabel;
        }

        String utdId = UtilDzpay.getDefault().getPrefString(mContext, "utd_id");
        if (TextUtils.isEmpty(utdId)) {
            UtilDzpay.getDefault().setPrefString(mContext, "utd_id", appLabel);
        } else {
            appLabel = utdId;
        }
        return appLabel != null ? appLabel : "";
    }

    /**
     * app uuid
     *
     * @param context context
     * @return uuid
     */
    public static String getAppUuid(Context context) {
        return AppUuidProvider.getUuid(context);
    }

    /**
     * Returns null when the manifest has no meta-data bundle, has no UMENG_APPKEY entry, or the
     * lookup throws.
     */
    public static String getUmengAppKey(Context context) {
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                key = bundle.getString("UMENG_APPKEY");
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return key;
    }

    /**
     * 读取应用 meta-data 中的字符串
     *
     * @param context context
     * @param key     meta-data 名称
     * @return 值，找不到应用信息时返回null
     */
    public static String getMetaDataString(Context context, String key) {
        String value;
        try {
            // The key is read from the manifest meta-data bundle of this package, and a key that
            // is not there gives null from Bundle.getString.
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printStackTrace(e);
            value = null;
        }
        return value;
    }

    /**
     * 获取DensityString
     *
     * @param context context
     * @return String
     **/
    public static String getDensityString(Context context) {
        // Density is formatted by Float.toString, so a factor of 3 gives "3.0".
        return "" + context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕宽高，格式为 宽_高
     *
     * @return 出错时返回null
     */
    public static String getScreenSizeText(Context context) {
        // Width and height come from the default display's getMetrics, for example "1080_2160".
        // The local screenHeight hides the static field, which this method leaves untouched.
        String screenSize = null;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            android.view.Display display = manager.getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            screenSize = screenWidth + "_" + screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    /**
     * 是否开启了adb调试功能
     */
    public static boolean isAdbEnabled() {
        // A missing setting defaults to 0, so the result is true only for a positive value.
        return Settings.Secure.getInt(AppContextHolder.getContext().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * imsi
     *
     * @param context context
     * @return String
     */
    public static synchronized String getImsi(Context context) {
        // The method is synchronized, so the check and increment of imsiRequestCount below cannot
        // race. The steps before it mirror getImei: consent gate, mock value, static field, then
        // the 'sp.imsi' preference.
        boolean isProtocolPending = PrefsManager.defaultInstance().isProtocolAgreementPending();
        if (isProtocolPending) {
            return "";
        }
        if (AppContextHolder.isDebugMode() && AppContextHolder.isMockEnabled() && !TextUtils.isEmpty(AppContextHolder.getMockImsi())) {
            return AppContextHolder.getMockImsi();
        }
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        imsi = PrefsManager.getInstance(context).getStringWithDefault("sp.imsi", "");
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        PermissionChecker permissionChecker = new PermissionChecker();
        boolean isGranted = permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE);
        if (!isGranted) {
            return imsi;
        }
        // 只向系统请求一次
        if (imsiRequestCount >= 1) {
            return imsi;
        }
        // The counter is raised before the request, so even a request that throws or returns empty
        // uses up the single attempt. Later calls then return the cached value, which stays empty
        // in that case.
        imsiRequestCount++;
        try {
            String newImsi = UtilDzpay.getDefault().getIMSI(context);
            // Only a non-empty IMSI is stored, so an empty answer never overwrites the saved
            // preference.
            if (!TextUtils.isEmpty(newImsi)) {
                imsi = newImsi;
                PrefsManager.getInstance(context).putString("sp.imsi", imsi);
            }
        } catch (Exception ignored) {
        }

        return imsi;
    }

    /**
     * 获取应用名称
     *
     * @param context context
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        // appNameLoaded makes the application_name resource be read at most once, whether or not
        // that read succeeds. An empty result falls back to getAppLabel, which is tried again on
        // each call while appName stays empty.
        if (!appNameLoaded) {
            try {
                appName = context.getResources().getString(com.lanvivio.aikan.R.string.application_name);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            appNameLoaded = true;
        }
        if (TextUtils.isEmpty(appName)) {
            appName = getAppLabel(context);
        }
        return appName;
    }

    /**
     * Set after the first resource attempt in getAppName, whether it succeeded or not.
     */
    public static boolean appNameLoaded = false;

    /**
     * Starts the SDK fetch without checking any cache or consent state. A valid result goes to the
     * ad manager and to preferences, where getOaid and getAndroidId later see it.
     */
    public static void initOaid() {
        try {
            OaidProvider.fetch(AppContextHolder.getContext().getApplicationContext(), new OaidProvider.OaidCallback() {
                @Override
                public void onResult(@NonNull String oaid) {
                    ALog.v("oaid:调用sdk 获取到:" + oaid);
                    if (DeviceUtils.isValidOaid(oaid)) {
                        com.dz.ad.AdManagerImpl.getInstance().setOaid(oaid);
                        PrefsManager.defaultInstance().setOaid(oaid);
                    }
                }
            });
        } catch (Exception ex) {
            oaidCache = "";
        }
    }

    /**
     * 判断oaid是否合法
     *
     * @param oaid oaid
     * @return 非空且不是全零时为true
     */
    public static boolean isValidOaid(String oaid) {
        // Delegates to isValidOaidValue. Both SDK callbacks use this check before saving a value.
        return isValidOaidValue(oaid);
    }

    public static boolean isValidOaidValue(String oaid) {
        return !TextUtils.isEmpty(oaid) && !TextUtils.equals("00000000-0000-0000-0000-000000000000", oaid);
    }

    /**
     * 获取 android id，已有oaid时不再获取
     *
     * @param context context
     * @return android id
     */
    public static String getAndroidId(Context context) {
        // After the consent gate, any stored OAID makes this return an empty string, so only one
        // of the two identifiers is handed out.
        if (PrefsManager.defaultInstance().isProtocolAgreementPending()) {
            return "";
        }
        if (!TextUtils.isEmpty(PrefsManager.defaultInstance().getOaid())) {
            ALog.d("getAndroidId", "获取到oaid 不再获取 android");
            return "";
        }
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        try {
            // ApiInvokeGuard decides whether the system may be queried now. If not, the value
            // saved by an earlier query is used, which is why a fresh non-empty id is saved here.
            if (ApiInvokeGuard.canInvokeApi(ApiInvokeGuard.TYPE_ANDROID)) {
                androidIdCache = DeviceIdProvider.getAndroidId();
                if (!TextUtils.isEmpty(androidIdCache)) {
                    PrefsManager.defaultInstance().setDeviceAndroidId(androidIdCache);
                }
            } else {
                androidIdCache = PrefsManager.defaultInstance().getDeviceAndroidId();
            }
        } catch (Exception ex) {
            // On failure the cache is cleared, so the next call tries again.
            androidIdCache = "";
        }
        return androidIdCache;
    }

    /**
     * 优先返回第一个已保存的id，否则返回第二个
     */
    public static String getPreferredId() {
        // Reads only stored preference values and never queries the system, so it can return an
        // empty string before getAndroidId has saved anything.
        PrefsManager sp = PrefsManager.defaultInstance();
        String primaryId = sp.getUserId();
        String secondaryId = sp.getDeviceAndroidId();
        if (!TextUtils.isEmpty(primaryId)) {
            return primaryId;
        }
        if (!TextUtils.isEmpty(secondaryId)) {
            return secondaryId;
        }
        return "";
    }

    /**
     * 系统默认的渠道号
     *
     * @return 渠道号
     */
    public static String getDefaultChannel() {
        // A preset channel from ChannelUtils wins. Otherwise the built-in literal is used, the
        // same one getChannel returns on failure.
        String defaultP = ChannelUtils.getPresetChannel();
        if (!TextUtils.isEmpty(defaultP)) {
            return defaultP;
        }

        return "K201002";
    }

    /**
     * 获取br mo码
     *
     * @param context context
     * @return String
     **/
    public static String getChannelForMode(Context context) {
        if (context == null) {
            return "";
        }
        // The context is only null-checked; preferences are read through AppContextHolder's context.
        boolean isSigned = PrefsManager.getInstance(AppContextHolder.getContext()).isSignedInToday();
        // The signed-in-today flag, written by setPayStateAndNotify, picks between the two codes
        // held in AppContextHolder.
        return isSigned ? AppContextHolder.signedCode : AppContextHolder.defaultCode;
    }


    /**
     * 获取widthPixels
     *
     * @param context context
     * @return String
     **/
    public static String getScreenWidthString(Context context) {
        return getScreenWidth(context) + "";
    }

    /**
     * 获取widthPixels
     *
     * @param context context
     * @return int
     **/
    public static int getScreenWidth(Context context) {
        // Uses the deprecated Display.getWidth. getNavigationBarHeightDiff compares the matching
        // getHeight with the real display height.
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    /**
     * 获取heightPixels
     *
     * @param context context
     * @return String
     */
    public static String getScreenHeightString(Context context) {
        return getScreenHeight(context) + "";
    }

    /**
     * 获取heightPixels
     *
     * @param context context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }


    /**
     * Resolves the theme's actionBarSize attribute to pixels. If the theme lacks it, or resolving
     * throws, the status bar height is returned instead.
     */
    public static int getActionBarHeight(Context context) {
        try {
            TypedValue tv = new TypedValue();
            if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                    true)) {
                return getStatusBarHeightReflect(context);
            }
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
                    .getDisplayMetrics());
        } catch (Exception ex) {
            // 出错时改用状态栏高度
        }
        return getStatusBarHeightReflect(context);
    }

    /**
     * 获取statusBar高度
     *
     * @param context app context
     * @return statusBar高度
     */
    public static int getStatusBarHeightReflect(Context context) {
        int statusHeight = 0;
        try {
            // Reads the status_bar_height id from the internal R$dimen class by reflection. A
            // non-positive size falls back to the public getIdentifier lookup, but any exception
            // returns 0 without that fallback.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            int rid = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(rid);
            ALog.i("getStatusBarHeight:" + statusHeight);
            if (statusHeight <= 0) {
                statusHeight = getStatusBarHeightRes(context);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            statusHeight = 0;
        }
        return statusHeight;
    }

    /**
     * get status bar height
     *
     * @param context context
     * @return int
     */
    public static int getStatusBarHeightRes(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource is absent, so the result then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Two fixed values chosen by display width: 720 px or less gives 95, and a width of 1080 px
     * gives 145.
     */
    public static float getBottomPaddingDp(Context mContext) {
        int screenWidth = getScreenWidth(mContext);
        if (screenWidth <= 720) {
            return 95;
        }
        return 145;
    }

    public static int getNavigationBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            // Only checks that the config_showNavigationBar resource exists, not its value, then
            // reads the height resource. A failure is logged and gives 0.
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ex) {
            ALog.logThrowable(ex);
        }

        return 0;
    }

    /**
     * 获取底部虚拟按键高度
     *
     * @param context context
     * @return 高度
     */
    public static int getNavigationBarHeightDiff(Context context) {
        int navigationHeight = 0;

        try {
            // Compares the real display height with the height the app can use. For example, a
            // real height of 2340 and a usable height of 2200 give 140; a zero or negative
            // difference leaves 0.
            if (Build.VERSION.SDK_INT >= 17 && hasNavigationBar(context)) {
                int screenHeight = getScreenHeight(context);
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRealMetrics(dm);
                // 获取屏幕的真实高度
                int screenRealHeight = dm.heightPixels;
                if (screenRealHeight - screenHeight > 0) {
                    navigationHeight = screenRealHeight - screenHeight;
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        return navigationHeight;
    }

    /**
     * 获取屏幕真实高度，结果会被缓存
     *
     * @param context context
     * @return 高度，取不到时返回0
     */
    public static int getScreenRealHeight(Context context) {
        // The static screenHeight caches the first successful read. Below API 17, or on failure, 0
        // is returned and not cached, so the read is tried again next time.
        if (screenHeight != -1) {
            return screenHeight;
        }
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(dm);
                screenHeight = dm.heightPixels;
                return screenHeight;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 是否有虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        // Starts from the framework config value, then lets the qemu.hw.mainkeys system property
        // override it. "1" means no bar, "0" means a bar, and anything else keeps the config
        // value.
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            try {
                // SystemProperties is hidden API, reached by reflection. If that fails, the error
                // is logged and the config-based answer stands.
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Throwable ex) {
                ALog.logThrowable(ex);
            }
        } catch (Throwable ex) {
            ALog.logThrowable(ex);
        }
        return hasNavigationBar;
    }

    /**
     * 支付开关打开且渠道匹配时返回true
     *
     * @return 是否可以支付
     */

    public static boolean isPayEnabled(Context context) {
        // Needs both a non-zero UtilDzpay setting for code 8388608 and a passing ChannelChecker
        // check.
        return UtilDzpay.getDefault().getSetting(context, 8388608) != 0 && isTargetChannel(context);
    }

    /**
     * 设置是否可以支付
     *
     * @param isPay 是否可以支付
     */
    public static void setPayEnabled(boolean isPay) {
        // Passing -1 keeps the stored sign-day count unchanged.
        setPayStateAndNotify(isPay, -1);
    }

    /**
     * 设置是否可以支付
     *
     * @param isPay    是否可以支付
     * @param signDays 小于0时不更新
     */
    public static void setPayStateAndNotify(boolean isPay, int signDays) {
        // The pay flag is stored as the signed-in-today flag that getChannelForMode reads. Event
        // 400005 is sent after the writes, so listeners see the new values.
        PrefsManager sp = PrefsManager.getInstance(AppContextHolder.getContext());

        sp.setSignedInToday(isPay);

        if (signDays > -1) {
            sp.setSignDays(signDays);
        }
        //支付app启用相关状态通知
        EventBusUtils.sendMessage(400005);
    }

    /**
     * 保存阅读时长并发出更新通知
     */
    public static void saveAndNotifyDuration(long time) {
        // Writes before posting event 400004, so receivers that read the preference see the new
        // time. getUsageMinutes and getUsageMinutesText divide this value by 60000.
        PrefsManager sp = PrefsManager.getInstance(AppContextHolder.getContext());
        sp.setReadingTime(time);
        //来自阅读时长更新
        EventBusUtils.sendMessage(400004, "", null);
    }


    /**
     * 更新账户信息
     *
     * @param user 参考{@link UserInfoBean}
     */
    public static void applyUserUnits(UserInfoBean user) {
        // A null bean is ignored. Each amount is stored with its unit only when the unit is
        // non-empty and the amount is 0 or more, so -1 leaves the stored value alone. The
        // bean-based apply methods below follow the same rule.
        if (user == null) {
            return;
        }

        if (!TextUtils.isEmpty(user.rUnit) && user.remain > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setRechargeRemain(user.remain, user.rUnit);
        }

        if (!TextUtils.isEmpty(user.vUnit) && user.vouchers > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setVouchers(user.vouchers, user.vUnit);
        }
    }


    /**
     * 更新账户信息
     *
     * @param account 账户操作结果
     */
    public static void applyAccountUnits(AccountOperateBeanInfo account) {
        // Same rule as applyUserUnits, applied to an account operation result.
        if (account == null) {
            return;
        }

        if (!TextUtils.isEmpty(account.rUnit) && account.remain > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setRechargeRemain(account.remain, account.rUnit);
        }

        if (!TextUtils.isEmpty(account.vUnit) && account.vouchers > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setVouchers(account.vouchers, account.vUnit);
        }
    }

    /**
     * 更新Vip信息
     *
     * @param vip vip开通列表
     */
    public static void applyVipUnits(VipOpenListBeanInfo vip) {
        // Same rule as applyUserUnits, applied to the VIP list response.
        if (vip == null) {
            return;
        }

        if (!TextUtils.isEmpty(vip.rUnit) && vip.remain > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setRechargeRemain(vip.remain, vip.rUnit);
        }

        if (!TextUtils.isEmpty(vip.vUnit) && vip.vouchers > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setVouchers(vip.vouchers, vip.vUnit);
        }
    }

    /**
     * 更新单章的价格
     *
     * @param priceBean 返回订单信息， 参考{@link PaySingleOrderBeanInfo}
     */
    public static void applySingleOrderUnits(PaySingleOrderBeanInfo.OrderPageBean priceBean) {
        // Same rule as applyUserUnits, applied to a single-chapter order page.
        if (priceBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(priceBean.rUnit) && priceBean.remain > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setRechargeRemain(priceBean.remain, priceBean.rUnit);
        }

        if (!TextUtils.isEmpty(priceBean.vUnit) && priceBean.vouchers > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setVouchers(priceBean.vouchers, priceBean.vUnit);
        }
    }

    /**
     * 更新批量的价格
     *
     * @param lotOrder 返回批量订单数据, 参考{@link PayLotOrderPageBeanInfo}
     */
    public static void applyLotOrderUnits(PayLotOrderPageBeanInfo lotOrder) {
        // Same rule as applyUserUnits, applied to a batch order page.
        if (lotOrder == null) {
            return;
        }

        if (!TextUtils.isEmpty(lotOrder.rUnit) && lotOrder.remain > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setRechargeRemain(lotOrder.remain, lotOrder.rUnit);
        }

        if (!TextUtils.isEmpty(lotOrder.vUnit) && lotOrder.vouchers > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setVouchers(lotOrder.vouchers, lotOrder.vUnit);
        }
    }

    /**
     * 根据翻页模式获取模式名称
     *
     * @return 模式名称
     */
    public static String getPageTurnModeName() {
        // Maps the stored animation style to a display name. Codes other than 1, 5, 2 and 0 give
        // an empty string.
        int mode = ReaderPrefs.getInstance(AppContextHolder.getContext()).getAnimStyle();
        switch (mode) {
            case 1:
                return "仿真";
            case 5:
                return "滑动";
            case 2:
                return "覆盖";
            case 0:
                return "无";
            default:
        }
        return "";
    }

    /**
     * 由阅读设置中的字号计算得出
     *
     * @return 结果
     */
    public static int getPageTurnMode() {
        // Returns DisplayUtils.triple applied to the stored font size, not an animation style
        // code.
        int fontSize = ReaderPrefs.getInstance(AppContextHolder.getContext()).getFontNewSize(AppContextHolder.getContext());
        return DisplayUtils.triple(AppContextHolder.getContext(), fontSize);
    }

    public static String getPageTurnModeRaw() {
        // Returns the value held in AppContextHolder as it is, with no mapping.
        return AppContextHolder.pageTurnModeRaw;
    }

    /**
     * 更新漫画订单的价格
     *
     * @param comicPayOrder 返回订单数据, 参考{@link ComicPayOrderBeanInfo}
     */
    public static void applyComicOrderUnits(ComicPayOrderBeanInfo.ComicOrderPageBean comicPayOrder) {
        // Same rule as applyUserUnits, applied to a comic order page.
        if (comicPayOrder == null) {
            return;
        }

        if (!TextUtils.isEmpty(comicPayOrder.rUnit) && comicPayOrder.remain > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setRechargeRemain(comicPayOrder.remain, comicPayOrder.rUnit);
        }

        if (!TextUtils.isEmpty(comicPayOrder.vUnit) && comicPayOrder.vouchers > -1) {
            PrefsManager.getInstance(AppContextHolder.getContext()).setVouchers(comicPayOrder.vouchers, comicPayOrder.vUnit);
        }
    }

    /**
     * 更新账户,余额，阅饭劵
     *
     * @param user 包含 price_unit、v_unit、voucher、remain_sum
     */
    public static void applyOrderUnits(Map<String, String> user) {
        if (user != null) {
            PrefsManager sp = PrefsManager.getInstance(AppContextHolder.getContext());
            // The -1 defaults stand when parsing fails. vouchers is parsed before remain, so a bad
            // or missing voucher also leaves remain at -1; for example, {voucher: "x", remain_sum:
            // "50"} stores -1 for both. Unlike the bean variants, -1 is still written whenever the
            // unit is non-empty.
            int remain = -1;
            int vouchers = -1;
            String rUnit = user.get("price_unit");
            String vUnit = user.get("v_unit");

            try {
                vouchers = Integer.parseInt(user.get("voucher"));
                remain = Integer.parseInt(user.get("remain_sum"));
            } catch (Exception ex) {
                ALog.printStackTrace(ex);
            }

            if (!TextUtils.isEmpty(rUnit)) {
                sp.setRechargeRemain(remain, rUnit);
            }

            if (!TextUtils.isEmpty(vUnit)) {
                sp.setVouchers(vouchers, vUnit);
            }
        }
    }


    /**
     * 是否处理当前设备问题
     *
     * @return true：处理，反则false
     */
    public static boolean needsFlymeLayoutFix() {
        // True for Meizu before Lollipop, whatever the smart bar state. Otherwise it defers to
        // isMeizuTabSupported, so other brands get false.
        String brand = getBrand();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(brand)
                && "meizu".equals(brand.toLowerCase())) {
            return true;
        }
        return isMeizuTabSupported();
    }

    /**
     * 魅族手机是否支持把 Action bar tab 放在底部
     *
     * @return 是否
     */
    public static boolean isMeizuTabSupported() {
        // A Meizu with a smart bar counts as supported only when ActionBar has
        // setTabsShowAtBottom(boolean). If that lookup fails, the answer is false.
        String brand = getBrand();
        //支持smartbar的分支代码，再去判断是否支持Action bar tab的底部
        if (!TextUtils.isEmpty(brand) && "meizu".equals(brand.toLowerCase()) && hasSmartBar()) {
            try {
                Class actionBarClazz = Class.forName("android.app.ActionBar");
                actionBarClazz.getMethod("setTabsShowAtBottom", boolean.class);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 支持smart bar
     *
     * @return true or false
     */
    public static boolean hasSmartBar() {
        try {
            // Build.hasSmartBar is looked up and invoked by reflection. When that throws, only
            // Build.DEVICE "mx2" is reported as having one.
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            Class<?> actionBarClazz = Class.forName("android.app.ActionBar");
            actionBarClazz.getMethods();
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Throwable e) {
            if ("mx2".equals(Build.DEVICE)) {
                return true;
            } else if (!"mx".equals(Build.DEVICE)) {
                if ("m9".equals(Build.DEVICE)) {
                }
            }
            return false;
        }
    }

    /**
     * 当前手机是否有sim卡
     *
     * @param context context
     * @return boolean
     **/
    public static boolean hasSimCard(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();

            boolean result;
            // Absent and unknown states both count as no SIM. Every other state, including locked
            // or not-ready ones, counts as present. An exception also gives false.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false; // 没有SIM卡
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
                default:
                    result = true;
            }
            ALog.d("try", result ? "有SIM卡" : "无SIM卡");
            return result;
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * 设置渠道号和渠道设置标识位
     *
     * @param context     context
     * @param newchannels newchannels
     */
    public static void setChannel(Context context, String newchannels) {
        // Always overwrites the channel and raises the reset flag. A null channel is stored as an
        // empty string, which getChannel treats as unset and replaces with the default.
        PrefsManager sp = PrefsManager.getInstance(context);
        sp.setChannelRetset(true);
        sp.putString("dz.app.channel", newchannels != null ? newchannels : "");
    }

    /**
     * 未设置过渠道时，设置渠道号和渠道设置标识位
     *
     * @param context     context
     * @param newchannels newchannels
     */
    public static void setChannelAndFlag(Context context, String newchannels) {
        PrefsManager sp = PrefsManager.getInstance(context);
        // Writes only while the reset flag is clear, so after either setter has run once, this
        // method changes nothing.
        if (!sp.isChannelRetset()) {
            sp.setChannelRetset(true);
            sp.putString("dz.app.channel", newchannels != null ? newchannels : "");
        }
    }

    /**
     * 判断手机是否root
     */
    public static boolean isRooted() {
        // Looks for an su binary in six directories. The first one that exists and is executable
        // gives true.
        String[] root = {"/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/",
                "/su/bin/"};
        try {
            for (String path : root) {
                File file = new File(path + "su");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 获取 app UA
     *
     * @return String
     **/
    public static String getCachedUserAgent() {
        // Caches the provider value. A null from the provider is returned as an empty string and
        // not cached, so the provider is asked again next time.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        userAgent = UserAgentProvider.getUserAgent();
        return userAgent == null ? "" : userAgent;
    }

    /**
     * 获取通知权限当前的状态，
     * 缓存中大于0时直接返回，否则获取一次并存入缓存
     *
     * @return 1 已开启，2 未开启
     */
    public static int getNotificationEnabledState() {
        if (notificationEnabledState > 0) {
            return notificationEnabledState;
        }
        // Asks NotificationManagerCompat once and maps the answer to 1 or 2. Both are positive, so
        // the cache test above passes on later calls.
        NotificationManagerCompat notification = NotificationManagerCompat.from(AppContextHolder.getContext());
        boolean isEnabled = notification.areNotificationsEnabled();
        if (isEnabled) {
            notificationEnabledState = NOTIFICATION_ENABLED;
        }else {
            notificationEnabledState = NOTIFICATION_DISABLED;
        }
        return notificationEnabledState;

    }

    /**
     * 判断app 是否安装或更新超过2天
     *
     * @param context context
     * @return true 超过2天
     */
    public static boolean isInstalledOverTwoDays(Context context) {
        PrefsManager p = PrefsManager.getInstance(context);
        // installTime defaults to -1 when it was never stored. The window is two days despite the
        // variable name, 172800000 ms. A time stored one hour ago gives false and one three days
        // ago gives true. A missing key gives a difference close to the current time, so true.
        long installTime = p.getLong("app.install.or.update.time", -1L);
        long oneDayTime = 2 * 24 * 60 * 60 * 1000L;
        long overDayTime = System.currentTimeMillis() - installTime;
        return !(overDayTime <= oneDayTime);
    }

    /**
     * 按需给 blue view 设置底部margin 兼容不同手机
     *
     * @param context context
     */

    public static void adjustBottomMargin(Context context, RelativeLayout mBlueView) {
        // Only FrameLayout params are changed. The margin equals getActionBarHeight, which may
        // turn out to be the status bar height.
        if (needsFlymeLayoutFix()) {
            if (mBlueView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mBlueView.getLayoutParams();
                frameParams.setMargins(0, 0, 0, DeviceUtils.getActionBarHeight(context));
                mBlueView.setLayoutParams(frameParams);
            }
        }
    }

    /**
     * 根据免广告标记和产品标识返回广告模式
     *
     * @param context context
     * @return 20、2 或 9
     */
    public static int getAdMode(Context context) {
        // ad_free_user equal to 1 gives 20 first. Next, a true boolean preference keyed by the
        // product tag gives 2. Otherwise the product tags "ishugui" and "f002" give 2, and all
        // others give 9.
        String productTag = ChannelUtils.getProductTag(context);
        PrefsManager sp = PrefsManager.getInstance(context);
        if (sp.getInt("ad_free_user") == 1) {
            return 20;
        }
        if (sp.getBoolean(ChannelUtils.getProductTag(AppContextHolder.getContext()))) {
            return 2;
        }
        return !"ishugui".equals(productTag) && !"f002".equals(productTag) ? 9 : 2;
    }

    public static boolean isTargetChannel(Context context) {
        // Uses the same ChannelChecker.check as isLegacyChannel, and its result feeds
        // isPayEnabled.
        return ChannelChecker.check(context);
    }

    /**
     * 判断手机是否能打开支付宝
     *
     * @param mContext context
     * @return boolean
     **/
    public static boolean isAlipayInstalled(Context mContext) {
        // True when some activity handles the alipays scheme URI. The check resolves the intent
        // without starting anything.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(mContext.getPackageManager());
        return componentName != null;
    }

    /**
     * 当前样式是否属于列出的样式
     *
     * @return boolean
     */
    public static boolean isCustomStyle() {
        // The fourteen listed style names give true; any other name gives false.
        String channel = ChannelUtils.getStyle();
        switch (channel) {
            case "style1":
                return true;
            case "style19":
                return true;
            case "style18":
                return true;
            case "style15":
                return true;
            case "style11":
                return true;
            case "style10":
                return true;
            case "style7":
                return true;
            case "style8":
                return true;
            case "style9":
                return true;
            case "style6":
                return true;
            case "style12":
                return true;
            case "style4":
                return true;
            case "style14":
                return true;
            case "style13":
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断手机是否安装华为id
     *
     * @param context context
     * @return boolean
     */
    public static boolean isHuaweiIdInstalled(Context context) {
        boolean isIdInstalled = false;
        try {
            // getPackageInfo throws when the package is absent. That exception is logged and the
            // method returns false.
            PackageInfo appInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid",
                    PackageManager.GET_SIGNATURES);
            if (appInfo != null) {
                isIdInstalled = true;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return isIdInstalled;
    }

    public static boolean isHuaweiDevice() {
        boolean isHuawei = false;
        // Tests Build.BRAND without regard to case, so "HUAWEI" and "Honor" both match.
        final String board = Build.BRAND;
        if (!TextUtils.isEmpty(board)) {
            final String brand = board.toLowerCase();
            if ("huawei".equals(brand) || "honor".equals(brand)) {
                isHuawei = true;
            }
        }
        return isHuawei;
    }

    /**
     * 是否处于主进程中。
     */
    public static boolean isMainProcess(Context context) {
        ALog.d("getCurrentProcessName", "isMainProcess:");
        try {
            // Compares the package name with the name of the running process whose pid is this
            // one. A secondary process named like "<package>:push" therefore gives false, as does
            // any exception.
            String packageName = getProcessName(context);
            String mProcessName = null;
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    mProcessName = info.processName;
                }
            }
            boolean processNameMatch = TextUtils.equals(packageName, mProcessName);
            ALog.d("getCurrentProcessName", "isMainProcess:" + processNameMatch);
            return processNameMatch;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 当前包名是否在已知包名列表中
     */
    public static boolean isKnownPackage() {
        // Looks for an exact match of the package name in suspiciousPackages. An empty or null
        // name gives false.
        String packageName = getProcessName(AppContextHolder.getContext());
        if (!TextUtils.isEmpty(packageName)) {
            for (String knownPackage : suspiciousPackages) {
                if (knownPackage.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取应用包名
     *
     * @return 包名，异常返回null
     */
    public static String getProcessName(Context context) {
        try {
            // Returns the package name, not the process name, and isMainProcess relies on that in
            // its comparison.
            return context.getPackageName();
        } catch (Exception ex) {
            ALog.printStackTrace(ex);
        }
        return null;
    }

    /**
     * 上报安装类型（新装、卸载重装、覆盖安装）
     */
    public static void uploadInstallInfo(final Context context, final boolean isFirst) {
        // Runs on ThreadPool. The code treats an existing directory on external storage as left by
        // an earlier install. Present with isFirst records a reinstall, present without isFirst
        // records an over-install, and absent creates the directory and records an activation. An
        // absent directory with isFirst false records nothing.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dirFile = new File(Environment.getExternalStorageDirectory().toString() +
                            "/.system/confv9/");
                    // Event names drop "com." from the package, so "com.example.reader" gives
                    // "app_open_example.reader". replace removes every occurrence, not just a
                    // leading one.
                    String module = context.getPackageName().replace("com.", "");

                    if (dirFile.exists()) {// true 表示 卸载安装过了
                        if (isFirst) {
                            ALog.i("upLoadInstallInfo: 卸载安装过了");
                            EventRecorder.recordEvent(context, "app_open_" + module, "reinstall", 1);
                        } else {
                            ALog.i("upLoadInstallInfo: 覆盖安装");
                            EventRecorder.recordEvent(context, "app_open_" + module, "override", 1);
                        }
                    } else {
                        dirFile.mkdirs();
                        if (isFirst) {
                            ALog.i("upLoadInstallInfo: 真新增的");
                            EventRecorder.recordEvent(context, "app_open_" + module, "activation", 1);
                        }
                    }
                } catch (Exception e) {
                    ALog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 是否为渠道包
     *
     * @param mContext mContext
     * @return 渠道匹配时为true
     */
    public static boolean isLegacyChannel(Context mContext) {
        // Same test as isTargetChannel.
        if (ChannelChecker.check(mContext)) {
            return true;
        }
        return false;

    }

    /**
     * 是否显示评估弹框
     */
    public static boolean shouldShowAppraisalDialog(Context context) {
        boolean flag = false;
        PrefsManager sp = PrefsManager.getInstance(context);
        // All of these must hold: a non-zero setting for code 65536, the 'dz.app.appraisal.alert'
        // preference, an app counter of 3 or more, the two-day window from isInstalledOverTwoDays,
        // and at least one market app.
        int setting = UtilDzpay.getDefault().getSetting(context, 65536);

        ALog.w("isAlertAppraisalDialog:" + setting);

        if (setting != 0 && sp.getBoolean("dz.app.appraisal.alert")) {
            if (sp.getAppCounter() >= 3) {
                if (isInstalledOverTwoDays(context)) {
                    List<String> markets = UtilDzpay.getDefault().getMarketApps(context);
                    if (markets != null && markets.size() > 0) {
                        flag = true;
                    }
                }
            }
        }
        return flag;

    }

    public static String getSimOperatorName(Context context) {
        try {
            // Cached once non-empty. When hasSimCard reports no SIM, the field is not set and may
            // still be null.
            if (!TextUtils.isEmpty(simOperatorName)) {
                return simOperatorName;
            }
            if (hasSimCard(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                        .TELEPHONY_SERVICE);
                simOperatorName = telephonyManager.getSimOperatorName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return simOperatorName;
    }

    public static String simOperatorName;


    /**
     * 本地存储的阅读时长（分钟）
     *
     * @return 分钟数
     */
    public static String getUsageMinutes() {
        try {
            PrefsManager p = PrefsManager.getInstance(AppContextHolder.getContext());
            // Integer division truncates, so 359999 ms gives "5". A failure gives "0".
            return String.valueOf(p.getReadingTime() / 60000L);
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * 本地存储的阅读时长（带单位）
     *
     * @return 例如 “5 分钟”
     */
    public static String getUsageMinutesText() {
        try {
            PrefsManager p = PrefsManager.getInstance(AppContextHolder.getContext());
            // Same arithmetic as getUsageMinutes, with a unit suffix added.
            return String.valueOf(p.getReadingTime() / 60000L) + " 分钟";
        } catch (Exception e) {
        }
        return "0 分钟";
    }

    /**
     * 判断手机是否安装某个app
     * 传一个app的packageName
     *
     * @param context     context
     * @param packageName 包名
     * @return false没安装 true 已安装
     */

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean mIsInstalled;
        try {
            // Any exception, including the package not being found, means not installed.
            context.getPackageManager().getPackageInfo(packageName, 8192);
            return true;
        } catch (Exception localException) {

            mIsInstalled = false;
        }
        return mIsInstalled;
    }

    /** The memory the system can still give apps, in MB; Long.MAX_VALUE when it can't be read. */
    public static long getFreeMemory() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return Long.MAX_VALUE;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return Long.MAX_VALUE;
        }
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes, and dividing by 1048576 gives whole MiB, so 3221225472 bytes gives
        // 3072.
        return info.availMem / (1024L * 1024L);
    }

    /** True when some activity handles the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        // A null context or intent gives false rather than throwing.
        if (context == null || intent == null) {
            return false;
        }
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The maker, for maker-specific settings pages: 1 Huawei/Honor, 2 OPPO, 3 vivo, 4 Xiaomi, 0 other. */
    public static int getDeviceType() {
        // The checks run in order and the first substring match wins. A null manufacturer is
        // treated as empty and gives 0.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return 1;
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return 2;
        }
        if (maker.contains("vivo")) {
            return 3;
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return 4;
        }
        return 0;
    }

    /**
     * True where content can't be laid out under the status bar (before Android 4.4, no
     * translucent status bar), so a screen keeps no room for it.
     */
    public static boolean isStatusBarHidden() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

}
