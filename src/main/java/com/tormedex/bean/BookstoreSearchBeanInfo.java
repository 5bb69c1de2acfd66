/*
 * Parses the search page answer into hot search words and hot books, each built by its own bean's
 * parseJSON; isExistData reports whether either list has entries.
 */
package com.tormedex.bean;

import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the search page (hot words, hot books): pri = {"hotWords": [SearchKeyAndHot], "hotBooks": [BookSimpleBean]}.
 */
public class BookstoreSearchBeanInfo extends PublicBean<BookstoreSearchBeanInfo> {
    public List<SearchKeyAndHot> hotWords;
    public List<BookSimpleBean> hotBooks;

    @Override
    public void parsePri(JSONObject pri) {
        hotWords = JsonUtils.objects(pri.optJSONArray("hotWords"), item -> new SearchKeyAndHot().parseJSON(item));
        hotBooks = JsonUtils.objects(pri.optJSONArray("hotBooks"), item -> new BookSimpleBean().parseJSON(item));
    }

    public boolean isExistData() {
        // True when at least one list is non-null and non-empty, so a page with only hot books
        // still counts as data.
        return (hotWords != null && !hotWords.isEmpty()) || (hotBooks != null && !hotBooks.isEmpty());
    }
}
