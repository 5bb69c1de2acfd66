package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One award of a chapter-end award box.
 */
public class AwardVo implements Serializable {
    public String id = "";
    public String name = "";
    public String img = "";
    public int num;

    /** Reads the fields from json; null leaves the defaults. */
    public AwardVo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        img = json.optString("img", "");
        num = json.optInt("num", 0);
        return this;
    }
}
