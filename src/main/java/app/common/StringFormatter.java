package app.common;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppContextHolder;

/**
 * Texts that carry the app's or its company's name: the company names the protocol pages are
 * opened with (string resources company_name and company_legal_name, else the app's name), and
 * texts whose %s stands for the app's name.
 */
public class StringFormatter {

    /** The company's short name. */
    public static String getCompanyName(Context context) {
        return namedString(context, "company_name");
    }

    /** The company's full legal name. */
    public static String getCompanyLegalName(Context context) {
        String legal = namedString(context, "company_legal_name");
        return TextUtils.isEmpty(legal) ? getCompanyName(context) : legal;
    }

    /** The text with its %s (or %1$s) replaced by the app's name; other text stays as is. */
    public static String format(Context context, String text) {
        if (text == null || context == null || !text.contains("%")) {
            return text;
        }
        String appName = AppContextHolder.getAppName(context);
        return text.replace("%1$s", appName).replace("%s", appName);
    }

    private static String namedString(Context context, String name) {
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            String value = context.getString(id);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return AppContextHolder.getAppName(context);
    }
}
