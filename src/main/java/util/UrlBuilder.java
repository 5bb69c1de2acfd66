package util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL and text helpers: query parameters appended to H5 and API URLs, URL-encoding, the
 * chapter-download body checks, and book introductions made fit for a short text view.
 */
public class UrlBuilder {

    /**
     * The url with key=value appended as a query parameter, before any #fragment. The value is
     * taken as given (callers encode it); a null value is written as empty. An empty url stays
     * as it is.
     */
    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value == null ? "" : value);
        return sb.append(fragment).toString();
    }

    /** The text URL-encoded as UTF-8; "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * True when a chapter-download body is no answer at all: empty, or not a JSON object (an
     * error page of a proxy or the server).
     */
    public static boolean isErrorResponse(String body) {
        if (body == null) {
            return true;
        }
        String t = body.trim();
        return t.isEmpty() || !t.startsWith("{");
    }

    /**
     * True when a chapter-download body is JSON but no chapter answer: not parseable, or its
     * response_code is neither 1 (content) nor 2 (still syncing).
     */
    public static boolean isInvalidResponse(String body) {
        if (isErrorResponse(body)) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt("response_code", -1);
            return code != 1 && code != 2;
        } catch (JSONException e) {
            return true;
        }
    }

    /** A category that can't be opened: it has no id or no title. */
    public static boolean isBlocked(String categoryId, String title) {
        return TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(title);
    }

    /**
     * A book introduction for a short text view: paragraph breaks and runs of blanks (also the
     * full-width indent 　) become one space, and the ends are trimmed; "" for null.
     */
    public static String formatDesc(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\s\\u3000\\u00a0]+", " ").trim();
    }
}
