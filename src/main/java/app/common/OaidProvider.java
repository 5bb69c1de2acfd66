package app.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

import executor.ThreadPool;

/**
 * Reads the device's OAID (the anonymous advertising id of Chinese Android systems) on a pool
 * thread and answers on the main thread. The maker's own source is asked: Huawei/Honor keep it
 * in the global settings, Xiaomi in its IdProvider. Other devices, and devices whose source has
 * none, answer the all-zero OAID, which DeviceUtils.isValidOaid rejects.
 */
public class OaidProvider {
    static final String NO_OAID = "00000000-0000-0000-0000-000000000000";

    /** Called once with the OAID, never null. */
    public interface OaidCallback {
        void onResult(String oaid);
    }

    public static void fetch(final Context context, final OaidCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String oaid = read(context);
                final String result = oaid == null || oaid.isEmpty() ? NO_OAID : oaid;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    static String read(Context context) {
        if (context == null) {
            return null;
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        try {
            if (maker.contains("huawei") || maker.contains("honor")) {
                return Settings.Global.getString(context.getContentResolver(), "pps_oaid");
            }
            if (maker.contains("xiaomi") || maker.contains("redmi")) {
                Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
                Method getOaid = provider.getMethod("getOAID", Context.class);
                Object value = getOaid.invoke(provider.newInstance(), context);
                return value == null ? null : value.toString();
            }
        } catch (Exception e) {
            // the maker's source is not there on this system version
        }
        return null;
    }
}
