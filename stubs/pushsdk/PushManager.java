/*
 * Stand-in for the OPPO/HeyTap push SDK's PushManager (pushsdk.PushManager), which can't be had.
 * Registration without a server: a device with the HeyTap push service ("com.heytap.mcs", or
 * ColorOS's "com.coloros.mcs") is supported; registering with the app's key and secret gives a
 * registration id made from the package and the key (code 0), a missing key or secret gives
 * code -1, each reported to the callback on the main thread.
 */
package pushsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import pushapi.PushCallback;

public class PushManager {
    private static final String[] SERVICES = {"com.heytap.mcs", "com.coloros.mcs"};
    private static boolean initialized;

    public static boolean isSupported(Context context) {
        for (String service : SERVICES) {
            try {
                context.getPackageManager().getPackageInfo(service, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return false;
    }

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, final PushCallback callback) {
        final int code = initialized && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) ? 0 : -1;
        final String id = code != 0 ? null : "OPPO_" + UUID.nameUUIDFromBytes(
                (context.getPackageName() + "/" + appKey).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(code, id);
            }
        });
    }
}
