package com.tormedex.bean.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray tagsArray = json.optJSONArray("tags");
        if (tagsArray != null) {
            tags = new ArrayList<>();
            for (int i = 0; i < tagsArray.length(); i++) {
                tags.add(tagsArray.optString(i));
            }
        }
        return this;
    }

    public List<String> getTags() {
        return tags;
    }
}
