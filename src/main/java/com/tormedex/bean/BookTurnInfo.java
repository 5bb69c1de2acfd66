package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the book-turn call: pri = {"bookId", "limitTime" (seconds), "tips"}.
 */
public class BookTurnInfo extends PublicBean<BookTurnInfo> {
    public String bookId = "";
    public long limitTime;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        bookId = pri.optString("bookId", "");
        limitTime = pri.optLong("limitTime", 0);
        tips = pri.optString("tips", "");
    }
}
