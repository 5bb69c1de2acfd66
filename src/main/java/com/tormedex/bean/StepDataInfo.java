package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the pedometer step report: pri = {"stepCount", "award", "tips"}.
 */
public class StepDataInfo extends PublicBean<StepDataInfo> {
    public int stepCount;
    public String award = "";
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        stepCount = pri.optInt("stepCount", 0);
        award = pri.optString("award", "");
        tips = pri.optString("tips", "");
    }
}
