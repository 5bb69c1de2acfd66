/*
 * Persists device identifiers, per-type permission-denied flags and last-invocation uptimes in one
 * preference file. Keys are built by appending the caller's type string to a fixed prefix.
 * getInstance returns a new wrapper on each call, so all state lives only in the preference file.
 */
package com.dz.lib.utils.data;

import android.os.SystemClock;

/**
 * 敏感数据存储
 */
public class PrivacyPrefsStore extends SharedPrefsStore {

    public PrivacyPrefsStore() {
        super("dz_sp_data_base");
    }

    public static PrivacyPrefsStore getInstance() {
        return new PrivacyPrefsStore();
    }


    public String getAndroidId() {
        return getValue("dz_privacy_data_android_id", "");
    }

    /**
     * Stores the uptime clock, not wall time, so the value only has meaning within the current
     * boot; getInvokeTime discards values from an earlier boot.
     */
    public void recordInvokeTime(String who) {
        String key = "dz_invoke_privacy_api_time_" + who;
        putValue(key, SystemClock.elapsedRealtime());
    }

    /**
     * Defaults to false when the flag was never set; setPermissionDenied only ever writes true.
     */
    public boolean isPermissionDenied(String who) {
        String key = "dz_permission_denied_" + who;
        return getValue(key, false);
    }

    public long getInvokeTime(String who) {
        String key = "dz_invoke_privacy_api_time_" + who;
        long time = getValue(key, 0L);
        // A value above the current uptime was recorded before a reboot, so it is treated as unrecorded.
        return time > SystemClock.elapsedRealtime() ? 0L : time;
    }

    public void setPermissionDenied(String who) {
        String key = "dz_permission_denied_" + who;
        putValue(key, true);
    }

    public void setAndroidId(String id) {
        putValue("dz_privacy_data_android_id", id);
    }

    public String getImei() {
        return getValue("dz_privacy_data_imei", "");
    }

    public void setImei(String imei) {
        putValue("dz_privacy_data_imei", imei);
    }

    public String getMeid() {
        return getValue("dz_privacy_data_meid", "");
    }

    public void setMeid(String id) {
        putValue("dz_privacy_data_meid", id);
    }

    public String getDeviceId() {
        return getValue("dz_privacy_data_device_id", "");
    }

    public void setDeviceId(String id) {
        putValue("dz_privacy_data_device_id", id);
    }

}
