package com.tormedex.bean.search;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A book of the search page's carousel.
 */
public class SowingBook implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String coverWap = "";
    public String introduction = "";

    /** Reads the fields from json; null leaves the defaults. */
    public SowingBook parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        coverWap = json.optString("coverWap", "");
        introduction = json.optString("introduction", "");
        return this;
    }
}
