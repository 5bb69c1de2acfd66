package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the reward-video info: pri = {"rewardStatus", "tips", "count"}.
 */
public class RewardVideoInfo extends PublicBean<RewardVideoInfo> {
    public int rewardStatus;
    public String tips = "";
    public int count;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public RewardVideoInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        rewardStatus = pri.optInt("rewardStatus", 0);
        tips = pri.optString("tips", "");
        count = pri.optInt("count", 0);
    }
}
