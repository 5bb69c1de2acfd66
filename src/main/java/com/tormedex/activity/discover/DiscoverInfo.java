package com.tormedex.activity.discover;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the discover page: pri = {"list": [Item]}.
 */
public class DiscoverInfo extends PublicBean<DiscoverInfo> {
    public List<Item> list;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public DiscoverInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray listArray = pri.optJSONArray("list");
        if (listArray != null) {
            list = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.optJSONObject(i);
                if (item != null) {
                    list.add(new Item().parseJSON(item));
                }
            }
        }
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
            id = json.optString("id", "");
            title = json.optString("title", "");
            img = json.optString("img", "");
            url = json.optString("url", "");
            desc = json.optString("desc", "");
            return this;
        }
    }
}
