package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SimpleBookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of "recommend more" in search: pri = {"title", "books": [SimpleBookInfo]}.
 */
public class RecommendBook extends PublicBean<RecommendBook> {
    public String title = "";
    public List<SimpleBookInfo> books;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public RecommendBook parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        JSONArray booksArray = pri.optJSONArray("books");
        if (booksArray != null) {
            books = new ArrayList<>();
            for (int i = 0; i < booksArray.length(); i++) {
                JSONObject item = booksArray.optJSONObject(i);
                if (item != null) {
                    books.add(new SimpleBookInfo().parseJSON(item));
                }
            }
        }
    }
}
