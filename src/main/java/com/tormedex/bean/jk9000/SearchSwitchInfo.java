package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1013: hide the search entries (1 hides) for hide_time minutes.
 */
public class SearchSwitchInfo implements Serializable {
    public int hide_shelf_search;
    public int hide_store_search;
    public int hide_kind_search;
    public long hide_time;

    /** Reads the fields from json; null leaves the defaults. */
    public SearchSwitchInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        hide_shelf_search = json.optInt("hide_shelf_search", 0);
        hide_store_search = json.optInt("hide_store_search", 0);
        hide_kind_search = json.optInt("hide_kind_search", 0);
        hide_time = json.optLong("hide_time", 0);
        return this;
    }

    /** Parses the config's JSON text; bad text gives null. */
    public static SearchSwitchInfo parseJson(String json) {
        try {
            return new SearchSwitchInfo().parseJSON(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
