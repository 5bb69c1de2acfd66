package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the book-turn call: pri = {"bookId", "limitTime" (seconds), "tips"}.
 */
public class BookTurnInfo extends PublicBean<BookTurnInfo> {
    public String bookId = "";
    public long limitTime;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookTurnInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        bookId = pri.optString("bookId", "");
        limitTime = pri.optLong("limitTime", 0);
        tips = pri.optString("tips", "");
    }
}
