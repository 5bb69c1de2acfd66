package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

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
        books = JsonUtils.objects(json.optJSONArray("books"), item -> new BookSimpleBean().parseJSON(item));
        return this;
    }
}
