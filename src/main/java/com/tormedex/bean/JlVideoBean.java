package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the reward-video call: pri = {"lqStatus": 1 when the reward was given, "remainSum",
 * "priceUnit", "tips"}.
 */
public class JlVideoBean extends PublicBean<JlVideoBean> {
    public int lqStatus;
    public int remainSum;
    public String priceUnit = "";
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public JlVideoBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        lqStatus = pri.optInt("lqStatus", 0);
        remainSum = pri.optInt("remainSum", 0);
        priceUnit = pri.optString("priceUnit", "");
        tips = pri.optString("tips", "");
    }

    public boolean lqSuccess() {
        return lqStatus == 1;
    }
}
