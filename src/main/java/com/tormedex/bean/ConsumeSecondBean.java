/*
 * Holds one consumption row as strings, filled by parseJSON from one JSON object;
 * ConsumeSecondBeanInfo builds one per list element.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One row of the consumption record.
 */
public class ConsumeSecondBean implements Serializable {
    public String id = "";
    public String bookId = "";
    public String bookName = "";
    public String cost = "";
    public String time = "";
    public String title = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ConsumeSecondBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // optString with a default gives "" for any missing key, so every field stays non-null
        // after parsing.
        id = json.optString("id", "");
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        cost = json.optString("cost", "");
        time = json.optString("time", "");
        title = json.optString("title", "");
        return this;
    }
}
