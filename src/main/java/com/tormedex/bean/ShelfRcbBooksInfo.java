/*
 * Holds the shelf recommendation answer: parsePri reads the title and builds one
 * BookDetailInfoResBean per element of the "books" array.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the shelf recommendation: pri = {"title", "books": [BookDetailInfoResBean]}.
 */
public class ShelfRcbBooksInfo extends PublicBean<ShelfRcbBooksInfo> {
    public String title = "";
    public List<BookDetailInfoResBean> books;

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        books = JsonUtils.objects(pri.optJSONArray("books"), item -> new BookDetailInfoResBean().parseJSON(item));
    }

    /**
     * Gives false both when books is null and when it holds no entries, so callers need no null
     * check.
     */
    public boolean isContailBooks() {
        return books != null && !books.isEmpty();
    }
}
