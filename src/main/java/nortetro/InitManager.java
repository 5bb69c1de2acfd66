package nortetro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.huawei.appmarket.component.buoycircle.a.a_2;

/**
 * The buoy's hide events per app: a hide mode (1 hidden until something new, 2 hidden until the
 * app starts again) kept with the process that hid it.
 */
public class InitManager {
    private static final InitManager INSTANCE = new InitManager();

    public static InitManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("buoy_hide", Context.MODE_PRIVATE);
    }

    private static String key(String appId, String packageName) {
        return appId + "|" + packageName;
    }

    /** The saved hide mode, 0 when the buoy is not hidden. */
    public int getHideMode(Context context, String appId, String packageName) {
        return prefs(context).getInt(key(appId, packageName), 0);
    }

    public boolean hasHideEvent(Context context, a_2 appInfo) {
        return getHideMode(context, appInfo.X(), appInfo.Y()) != 0;
    }

    public void saveHideEvent(Context context, a_2 appInfo, int mode) {
        prefs(context).edit().putInt(key(appInfo.X(), appInfo.Y()), mode)
                .putInt(key(appInfo.X(), appInfo.Y()) + "|pid", Process.myPid()).apply();
    }

    public void removeHideEvent(Context context, a_2 appInfo) {
        prefs(context).edit().remove(key(appInfo.X(), appInfo.Y())).remove(key(appInfo.X(), appInfo.Y()) + "|pid").apply();
    }

    /** Whether the app started again since the buoy was hidden. */
    public boolean isRelaunched(Context context, a_2 appInfo) {
        return prefs(context).getInt(key(appInfo.X(), appInfo.Y()) + "|pid", Process.myPid()) != Process.myPid();
    }
}
