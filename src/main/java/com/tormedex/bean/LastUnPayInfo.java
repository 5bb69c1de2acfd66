package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the last unpaid order: pri = {"id", "price", "type", "title"}.
 */
public class LastUnPayInfo extends PublicBean<LastUnPayInfo> {
    public String id = "";
    public String price = "";
    public String type = "";
    public String title = "";

    @Override
    public void parsePri(JSONObject pri) {
        id = pri.optString("id", "");
        price = pri.optString("price", "");
        type = pri.optString("type", "");
        title = pri.optString("title", "");
    }
}
