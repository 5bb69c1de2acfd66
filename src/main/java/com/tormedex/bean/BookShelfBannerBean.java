package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One banner at the top of the shelf. type: "1" book, "2" activity, "3" H5 page.
 */
public class BookShelfBannerBean implements Serializable {
    public String id = "";
    public String type = "";
    public String title = "";
    public String img = "";
    public String url = "";
    public String bookId = "";

    /** Reads the fields from json; null leaves the defaults. */
    public BookShelfBannerBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        type = json.optString("type", "");
        title = json.optString("title", "");
        img = json.optString("img", "");
        url = json.optString("url", "");
        bookId = json.optString("bookId", "");
        return this;
    }

    public boolean isBook() {
        return "1".equals(type);
    }

    public boolean isActivity() {
        return "2".equals(type);
    }

    public boolean isH5() {
        return "3".equals(type);
    }
}
