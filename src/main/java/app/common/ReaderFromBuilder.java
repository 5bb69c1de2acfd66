package app.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ActivityStackManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The "reader from" of a book: where the user found it (origin, channel, column, content and
 * their positions), as the JSON object stored with the book (BookInfo.readerFrom) and sent with
 * its tracking. readerFrom holds the latest one: the last content clicked (AppSdkFacade.logTrack)
 * or the screen set with setReaderFrom; screens copy it into books they add.
 */
public class ReaderFromBuilder {
    /** The latest source, or null before any. */
    public static JSONObject readerFrom;

    /**
     * A source object: (origin, channel id, channel name, channel position, column id, column
     * name, column position, content id, content name, content position, content type).
     */
    public static JSONObject build(String origin, String channelId, String channelName, String channelPos,
                                   String columnId, String columnName, String columnPos, String contentId,
                                   String contentName, String contentPos, String contentType) {
        JSONObject from = new JSONObject();
        put(from, "origin", origin);
        put(from, "channel_id", channelId);
        put(from, "channel_name", channelName);
        put(from, "channel_pos", channelPos);
        put(from, "column_id", columnId);
        put(from, "column_name", columnName);
        put(from, "column_pos", columnPos);
        put(from, "content_id", contentId);
        put(from, "content_name", contentName);
        put(from, "content_pos", contentPos);
        put(from, "content_type", contentType);
        return from;
    }

    /**
     * Marks the screen of this context (its activity's class name) as the page of the latest
     * source, keeping the rest of it; starts a source when there is none.
     */
    public static void setReaderFrom(Context context) {
        Activity activity = ActivityStackManager.activityOf(context);
        String page = activity != null ? activity.getClass().getSimpleName()
                : context != null ? context.getClass().getSimpleName() : "";
        JSONObject from = readerFrom;
        if (from == null) {
            from = build(page, page, "", "0", "", "", "0", "", "", "0", "");
        } else {
            try {
                from = new JSONObject(from.toString());
            } catch (JSONException e) {
                from = new JSONObject();
            }
        }
        put(from, "page", page);
        readerFrom = from;
    }

    /**
     * The readable source of a stored reader-from JSON text: its column name, else its channel
     * name, else its origin; "" when there is none or the text is not JSON.
     */
    public static String getFrom(String readerFromJson) {
        if (TextUtils.isEmpty(readerFromJson)) {
            return "";
        }
        try {
            JSONObject from = new JSONObject(readerFromJson);
            for (String key : new String[]{"column_name", "channel_name", "origin"}) {
                String value = from.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (JSONException ignored) {
            // not a reader-from object
        }
        return "";
    }

    /**
     * Logs the event (AppSdkFacade.logEvent) with the latest source's fields added to params
     * (params win on equal keys); params may be null.
     */
    public static void track(String event, Map<String, String> params, String trackId) {
        HashMap<String, String> all = new HashMap<>();
        appendTo(all);
        if (params != null) {
            all.putAll(params);
        }
        AppSdkFacade.getInstance().logEvent(event, all, trackId);
    }

    /** Adds the latest source's fields that the map does not have yet. */
    static void appendTo(Map<String, String> map) {
        JSONObject from = readerFrom;
        if (from == null || map == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(map.get(key))) {
                map.put(key, from.optString(key));
            }
        }
    }

    private static void put(JSONObject from, String key, String value) {
        try {
            from.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
            // key is never null
        }
    }
}
