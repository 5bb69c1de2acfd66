package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The activity cell at a chapter's end in the reader.
 */
public class CellActivityBean implements Serializable {
    public String actId = "";
    public String productIds = "";
    public String actionName = "";
    public String img = "";
    public String msg = "";
    public String url = "";
    public int showTime;

    /** Reads the fields from json; null leaves the defaults. */
    public CellActivityBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        actId = json.optString("actId", "");
        productIds = json.optString("productIds", "");
        actionName = json.optString("actionName", "");
        img = json.optString("img", "");
        msg = json.optString("msg", "");
        url = json.optString("url", "");
        showTime = json.optInt("showTime", 0);
        return this;
    }
}
