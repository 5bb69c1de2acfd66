package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the pedometer page: pri = {"todayStep", "targetStep", "rules", "tips"}.
 */
public class StepInfo extends PublicBean<StepInfo> {
    public int todayStep;
    public int targetStep;
    public String rules = "";
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        todayStep = pri.optInt("todayStep", 0);
        targetStep = pri.optInt("targetStep", 0);
        rules = pri.optString("rules", "");
        tips = pri.optString("tips", "");
    }

    /** Same as parseJSON (the step screen's name for it). */
    public StepInfo parseJSONByInterface(JSONObject json) {
        return parseJSON(json);
    }
}
