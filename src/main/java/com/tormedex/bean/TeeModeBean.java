package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the teenager-mode call: pri = {"teenMode": 1 on | 0 off, "tips"}.
 */
public class TeeModeBean extends PublicBean<TeeModeBean> {
    public int teenMode;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public TeeModeBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        teenMode = pri.optInt("teenMode", 0);
        tips = pri.optString("tips", "");
    }
}
