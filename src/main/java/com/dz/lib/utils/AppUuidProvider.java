package com.dz.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The app's install id: a random UUID made on first use and kept in preferences, so it stays
 * the same until the app's data is cleared.
 */
public class AppUuidProvider {
    private static final String PREFS = "dz_app_uuid";
    private static final String KEY = "uuid";
    private static String cached;

    public static synchronized String getUuid(Context context) {
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY, uuid).apply();
        }
        cached = uuid;
        return uuid;
    }
}
