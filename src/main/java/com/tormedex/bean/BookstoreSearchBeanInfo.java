package com.tormedex.bean;

import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the search page (hot words, hot books): pri = {"hotWords": [SearchKeyAndHot], "hotBooks": [BookSimpleBean]}.
 */
public class BookstoreSearchBeanInfo extends PublicBean<BookstoreSearchBeanInfo> {
    public List<SearchKeyAndHot> hotWords;
    public List<BookSimpleBean> hotBooks;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookstoreSearchBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray hotWordsArray = pri.optJSONArray("hotWords");
        if (hotWordsArray != null) {
            hotWords = new ArrayList<>();
            for (int i = 0; i < hotWordsArray.length(); i++) {
                JSONObject item = hotWordsArray.optJSONObject(i);
                if (item != null) {
                    hotWords.add(new SearchKeyAndHot().parseJSON(item));
                }
            }
        }
        JSONArray hotBooksArray = pri.optJSONArray("hotBooks");
        if (hotBooksArray != null) {
            hotBooks = new ArrayList<>();
            for (int i = 0; i < hotBooksArray.length(); i++) {
                JSONObject item = hotBooksArray.optJSONObject(i);
                if (item != null) {
                    hotBooks.add(new BookSimpleBean().parseJSON(item));
                }
            }
        }
    }

    public boolean isExistData() {
        return (hotWords != null && !hotWords.isEmpty()) || (hotBooks != null && !hotBooks.isEmpty());
    }
}
