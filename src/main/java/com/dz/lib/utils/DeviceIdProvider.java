package com.dz.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.core.AppContextHolder;

/**
 * Reads the device's identifiers. Each read is recorded with {@link ApiInvokeGuard}, which callers
 * ask before reading again. A read the system refuses answers "".
 */
public class DeviceIdProvider {

    public static String getAndroidId() {
        ApiInvokeGuard.recordApiInvoke(ApiInvokeGuard.TYPE_ANDROID);
        String id;
        try {
            id = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        return id == null ? "" : id;
    }

    /** The IMEI; "" where the system refuses it (Android 10 and later for ordinary apps). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        ApiInvokeGuard.recordApiInvoke(ApiInvokeGuard.TYPE_IMEI);
        String imei;
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getImei();
        } catch (Exception e) {
            imei = null;
        }
        return imei == null ? "" : imei;
    }
}
