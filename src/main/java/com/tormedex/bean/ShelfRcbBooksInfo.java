package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the shelf recommendation: pri = {"title", "books": [BookDetailInfoResBean]}.
 */
public class ShelfRcbBooksInfo extends PublicBean<ShelfRcbBooksInfo> {
    public String title = "";
    public List<BookDetailInfoResBean> books;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ShelfRcbBooksInfo parseJSON(JSONObject json) {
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
                    books.add(new BookDetailInfoResBean().parseJSON(item));
                }
            }
        }
    }

    public boolean isContailBooks() {
        return books != null && !books.isEmpty();
    }
}
