package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the pedometer step report: pri = {"stepCount", "award", "tips"}.
 */
public class StepDataInfo extends PublicBean<StepDataInfo> {
    public int stepCount;
    public String award = "";
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public StepDataInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        stepCount = pri.optInt("stepCount", 0);
        award = pri.optString("award", "");
        tips = pri.optString("tips", "");
    }
}
