package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Notifications shown above the shelf and in the store.
 */
public class ShelfNotificationBean implements Serializable {
    public List<ShelfNotification> shelfNotificationList;

    /** Reads the fields from json; null leaves the defaults. */
    public ShelfNotificationBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        shelfNotificationList = JsonUtils.objects(json.optJSONArray("list"), item -> new ShelfNotification().parseJSON(item));
        return this;
    }

    /**
     * One notification: a text with an optional url.
     */
    public static class ShelfNotification implements Serializable {
        public String id = "";
        public String title = "";
        public String content = "";
        public String url = "";
        public String type = "";

        /** Reads the fields from json; null leaves the defaults. */
        public ShelfNotification parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            content = json.optString("content", "");
            url = json.optString("url", "");
            type = json.optString("type", "");
            return this;
        }
    }
}
