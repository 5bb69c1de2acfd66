package com.tormedex.bean.search;

import com.tormedex.bean.SimpleBookInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray booksArray = json.optJSONArray("books");
        if (booksArray != null) {
            books = new ArrayList<>();
            for (int i = 0; i < booksArray.length(); i++) {
                JSONObject item = booksArray.optJSONObject(i);
                if (item != null) {
                    books.add(new SimpleBookInfo().parseJSON(item));
                }
            }
        }
        return this;
    }
}
