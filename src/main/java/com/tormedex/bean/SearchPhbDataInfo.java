package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the search page's ranking: pri = {"title", "books": [BookSimpleBean]}.
 */
public class SearchPhbDataInfo extends PublicBean<SearchPhbDataInfo> {
    public String title = "";
    public List<BookSimpleBean> books;

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        books = JsonUtils.objects(pri.optJSONArray("books"), item -> new BookSimpleBean().parseJSON(item));
    }
}
