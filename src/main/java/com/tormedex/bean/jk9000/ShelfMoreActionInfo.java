package com.tormedex.bean.jk9000;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Config 1002: the shelf's "more" menu entries.
 */
public class ShelfMoreActionInfo implements Serializable {
    public List<Action> actions;

    /** Reads the fields from json; null leaves the defaults. */
    public ShelfMoreActionInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        actions = JsonUtils.objects(json.optJSONArray("actions"), item -> new Action().parseJSON(item));
        return this;
    }

    /**
     * One menu entry.
     */
    public static class Action implements Serializable {
        public String title = "";
        public String url = "";
        public String icon = "";

        /** Reads the fields from json; null leaves the defaults. */
        public Action parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            url = json.optString("url", "");
            icon = json.optString("icon", "");
            return this;
        }
    }
}
