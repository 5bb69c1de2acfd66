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

    /** Reads "pub" and the fields of "pri". */
    @Override
    public LastUnPayInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        id = pri.optString("id", "");
        price = pri.optString("price", "");
        type = pri.optString("type", "");
        title = pri.optString("title", "");
    }
}
