package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A push notification handed to the launcher in the "notifyData" extra.
 */
public class CloudyNotication implements Serializable {
    public String id = "";
    public String title = "";
    public String content = "";
    public String url = "";
    public String bookId = "";
    public String type = "";

    /** Reads the fields from json; null leaves the defaults. */
    public CloudyNotication parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        content = json.optString("content", "");
        url = json.optString("url", "");
        bookId = json.optString("bookId", "");
        type = json.optString("type", "");
        return this;
    }
}
