package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One award of an order's or a payment's equity list.
 */
public class EquityAwardItemInfo implements Serializable {
    public String id = "";
    public String title = "";
    public String desc = "";
    public String img = "";
    public int num;

    /** Reads the fields from json; null leaves the defaults. */
    public EquityAwardItemInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        desc = json.optString("desc", "");
        img = json.optString("img", "");
        num = json.optInt("num", 0);
        return this;
    }
}
