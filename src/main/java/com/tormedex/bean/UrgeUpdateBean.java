package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of "urge the author": pri = {"tips", "urgeNum"}.
 */
public class UrgeUpdateBean extends PublicBean<UrgeUpdateBean> {
    public String tips = "";
    public int urgeNum;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public UrgeUpdateBean parseJSON(JSONObject json) {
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
        urgeNum = pri.optInt("urgeNum", 0);
    }
}
