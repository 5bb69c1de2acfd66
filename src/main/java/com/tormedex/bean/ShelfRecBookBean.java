package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shelf's recommendation bar: the book it starts from and the books shown.
 */
public class ShelfRecBookBean implements Serializable {
    public String rcbBookId = "";
    public String title = "";
    public List<BookSimpleBean> books;

    /** Reads the fields from json; null leaves the defaults. */
    public ShelfRecBookBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        rcbBookId = json.optString("rcbBookId", "");
        title = json.optString("title", "");
        JSONArray booksArray = json.optJSONArray("books");
        if (booksArray != null) {
            books = new ArrayList<>();
            for (int i = 0; i < booksArray.length(); i++) {
                JSONObject item = booksArray.optJSONObject(i);
                if (item != null) {
                    books.add(new BookSimpleBean().parseJSON(item));
                }
            }
        }
        return this;
    }
}
