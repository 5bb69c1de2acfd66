package util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

/**
 * Maps to JSON text and JSON back to flat string maps, for request parameters and log records;
 * JSON arrays to lists, for the answer beans.
 */
public class JsonUtils {

    /**
     * The map as JSON object text. Nested maps become objects, collections and arrays become
     * arrays, JSON values stay what they are, other values keep their JSON type (numbers,
     * booleans) or are written as strings. A null map gives "{}".
     */
    public static String toJson(Map<String, ?> map) {
        return toJsonObject(map).toString();
    }

    /**
     * The JSON object text as a map of its top-level values, each as a string (nested objects
     * as their JSON text); null when the text is empty or not a JSON object.
     */
    public static HashMap<String, String> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The object's top-level values as strings; null for a null object. */
    public static HashMap<String, String> parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
        }
        return map;
    }

    /** The array's objects, each read by read (other entries are skipped); null for a null array. */
    public static <T> ArrayList<T> objects(JSONArray array, Function<JSONObject, T> read) {
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(read.apply(item));
            }
        }
        return list;
    }

    /** The array's entries as strings (optString); null for a null array. */
    public static ArrayList<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject object = new JSONObject();
        if (map == null) {
            return object;
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            try {
                object.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
            } catch (JSONException ignored) {
                // a NaN or infinite number: left out
            }
        }
        return object;
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            return toJsonObject((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return String.valueOf(value);
    }
}
