package com.tormedex.bean.search;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * A hot search word and where it leads.
 */
public class SearchKeyAndHot implements Serializable {
    public String name = "";
    public String actionId = "";
    public List<String> tags;

    /** Reads the fields from json; null leaves the defaults. */
    public SearchKeyAndHot parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        name = json.optString("name", "");
        actionId = json.optString("actionId", "");
        tags = JsonUtils.strings(json.optJSONArray("tags"));
        return this;
    }

    public List<String> getTags() {
        return tags;
    }
}
