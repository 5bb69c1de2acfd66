/*
 * Checks whether the push SDK can be used and registers with it. The app key and secret are read
 * from the application's meta-data under OPPO_APPKEY and OPPO_APPSECRET, and a fresh
 * OppoPushCallback receives the results.
 */
package oppo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import pushsdk.PushManager;

public class OppoPushManager {

    /**
     * isSupported
     *
     * @param context context
     * @return boolean
     */
    public static boolean isSupported(Context context) {
        // Besides SDK support, the API level must be above 19, meaning 20 or newer.
        return PushManager.isSupported(context) && Build.VERSION.SDK_INT > 19;
    }

    /**
     * register
     *
     * @param context context
     */
    public static void register(Context context) {
        // init is called before register, and the key and secret are looked up at registration
        // time.
        PushManager.init(context, false);
        PushManager.register(context, getAppKey(context), getAppSecret(context), new OppoPushCallback());
    }

    public static String getAppKey(Context context) {
        try {
            // A missing key makes getString return null, while a failed lookup, such as an unknown
            // package or absent meta-data, falls through to an empty string.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString("OPPO_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppSecret(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString("OPPO_APPSECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
