package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the special pay offer: pri = {"id", "title", "price", "url"}.
 */
public class SpecialPayBean extends PublicBean<SpecialPayBean> {
    public String id = "";
    public String title = "";
    public String price = "";
    public String url = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public SpecialPayBean parseJSON(JSONObject json) {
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
        title = pri.optString("title", "");
        price = pri.optString("price", "");
        url = pri.optString("url", "");
    }
}
