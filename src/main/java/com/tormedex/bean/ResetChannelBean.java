package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Answer of the OCPC channel reset: pri = {"ocpcChannelCode", "book": Book}.
 */
public class ResetChannelBean extends PublicBean<ResetChannelBean> {
    public String ocpcChannelCode = "";
    public Book book;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ResetChannelBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        ocpcChannelCode = pri.optString("ocpcChannelCode", "");
        JSONObject bookJson = pri.optJSONObject("book");
        if (bookJson != null) {
            book = new Book().parseJSON(bookJson);
        }
    }

    /**
     * The book to open after the reset.
     */
    public static class Book implements Serializable {
        public String bookId = "";
        public String bookName = "";
        public String chapterId = "";

        /** Reads the fields from json; null leaves the defaults. */
        public Book parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookId = json.optString("bookId", "");
            bookName = json.optString("bookName", "");
            chapterId = json.optString("chapterId", "");
            return this;
        }
    }
}
