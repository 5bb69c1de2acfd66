/*
 * Reads the private part of a recommend-more answer: parsePri sets the title, empty when missing,
 * and turns each element of the books array into a SimpleBookInfo.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SimpleBookInfo;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of "recommend more" in search: pri = {"title", "books": [SimpleBookInfo]}.
 */
public class RecommendBook extends PublicBean<RecommendBook> {
    public String title = "";
    public List<SimpleBookInfo> books;

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        books = JsonUtils.objects(pri.optJSONArray("books"), item -> new SimpleBookInfo().parseJSON(item));
    }
}
