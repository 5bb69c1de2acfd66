package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One book in the consumption summary.
 */
public class ConsumeBookSumBean implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String cost = "";
    public String time = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ConsumeBookSumBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        cost = json.optString("cost", "");
        time = json.optString("time", "");
        return this;
    }
}
