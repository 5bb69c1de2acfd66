package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A follow-up book: items of pri.books of the follow-books answer.
 */
public class FollowBookBean implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String author = "";
    public String coverWap = "";
    public String introduction = "";

    /** Reads the fields from json; null leaves the defaults. */
    public FollowBookBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        author = json.optString("author", "");
        coverWap = json.optString("coverWap", "");
        introduction = json.optString("introduction", "");
        return this;
    }
}
