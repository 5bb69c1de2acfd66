package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One chapter of a book's consumption record.
 */
public class ConsumeThirdBean implements Serializable {
    public String chapterName = "";
    public String cost = "";
    public String time = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ConsumeThirdBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        chapterName = json.optString("chapterName", "");
        cost = json.optString("cost", "");
        time = json.optString("time", "");
        return this;
    }
}
