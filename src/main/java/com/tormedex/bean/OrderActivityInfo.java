package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An order page's activity banner: pri.order_page_conf_infos of the order answer.
 */
public class OrderActivityInfo implements Serializable {
    public String id = "";
    public String title = "";
    public String img = "";
    public String url = "";
    public String desc = "";

    /** Reads the fields from json; null leaves the defaults. */
    public OrderActivityInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        img = json.optString("img", "");
        url = json.optString("url", "");
        desc = json.optString("desc", "");
        return this;
    }

    /** Parses the JSON text; bad text gives null. */
    public static OrderActivityInfo parseJSON(String json) {
        try {
            return new OrderActivityInfo().parseJSON(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
