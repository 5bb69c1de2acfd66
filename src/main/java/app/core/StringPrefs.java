/*
 * Reads a manifest meta-data string through DeviceUtils and turns a null or empty value into an
 * empty string, so callers never receive null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.common.DeviceUtils;

/**
 * Easy string getter from the manifest
 */
public class StringPrefs
{
    public static String getStringOrEmpty(final Context context, final String key)
    {
        String value = DeviceUtils.getMetaDataString(context, key);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getEmptyString(final Context context)
    {
        return StringPrefs.getStringOrEmpty(context, "");
    }
}
