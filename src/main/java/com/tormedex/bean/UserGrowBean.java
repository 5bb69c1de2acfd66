package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the user-growth call: pri = {"tips", "award"}.
 */
public class UserGrowBean extends PublicBean<UserGrowBean> {
    public String tips = "";
    public String award = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public UserGrowBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        award = pri.optString("award", "");
    }
}
