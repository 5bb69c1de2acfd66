package com.tormedex.bean.search;

import com.tormedex.bean.SimpleBookInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * A special recommendation of the search result.
 */
public class SpecialRecommend implements Serializable {
    public String title = "";
    public String img = "";
    public String url = "";
    public List<SimpleBookInfo> books;

    /** Reads the fields from json; null leaves the defaults. */
    public SpecialRecommend parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        title = json.optString("title", "");
        img = json.optString("img", "");
        url = json.optString("url", "");
        books = JsonUtils.objects(json.optJSONArray("books"), item -> new SimpleBookInfo().parseJSON(item));
        return this;
    }
}
