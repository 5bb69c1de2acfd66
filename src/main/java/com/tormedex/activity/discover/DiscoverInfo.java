/*
 * Reads the discover page answer. parsePri turns each element of the "list" array into an Item,
 * and each Item copies five string fields, using an empty string for any missing key.
 */
package com.tormedex.activity.discover;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the discover page: pri = {"list": [Item]}.
 */
public class DiscoverInfo extends PublicBean<DiscoverInfo> {
    public List<Item> list;

    @Override
    public void parsePri(JSONObject pri) {
        // optJSONArray gives null when "list" is missing or not an array. Each element is parsed
        // into a new Item.
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new Item().parseJSON(item));
    }

    /**
     * One discover entry.
     */
    public static class Item implements Serializable {
        public String id = "";
        public String title = "";
        public String img = "";
        public String url = "";
        public String desc = "";

        /** Reads the fields from json; null leaves the defaults. */
        public Item parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            // optString with an empty default means a missing key leaves the field empty rather
            // than null.
            id = json.optString("id", "");
            title = json.optString("title", "");
            img = json.optString("img", "");
            url = json.optString("url", "");
            desc = json.optString("desc", "");
            return this;
        }
    }
}
