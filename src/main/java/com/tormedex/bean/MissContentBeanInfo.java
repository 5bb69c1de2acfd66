package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the missing-content call: pri = {"status": 1 claimed, "tips"}.
 */
public class MissContentBeanInfo extends PublicBean<MissContentBeanInfo> {
    public int claimStatus;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public MissContentBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        claimStatus = pri.optInt("status", 0);
        tips = pri.optString("tips", "");
    }
}
