package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Answer of the OCPC channel reset: pri = {"ocpcChannelCode", "book": Book}.
 */
public class ResetChannelBean extends PublicBean<ResetChannelBean> {
    public String ocpcChannelCode = "";
    public Book book;

    @Override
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
