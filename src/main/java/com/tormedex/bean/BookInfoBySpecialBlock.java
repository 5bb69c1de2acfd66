package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One book of a special block: items of pri.list of the special-blocks answer.
 */
public class BookInfoBySpecialBlock implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String coverWap = "";
    public String author = "";
    public String introduction = "";
    public String blockId = "";
    public String blockName = "";

    /** Reads the fields from json; null leaves the defaults. */
    public BookInfoBySpecialBlock parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        coverWap = json.optString("coverWap", "");
        author = json.optString("author", "");
        introduction = json.optString("introduction", "");
        blockId = json.optString("blockId", "");
        blockName = json.optString("blockName", "");
        return this;
    }
}
