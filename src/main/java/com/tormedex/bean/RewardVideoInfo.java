package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the reward-video info: pri = {"rewardStatus", "tips", "count"}.
 */
public class RewardVideoInfo extends PublicBean<RewardVideoInfo> {
    public int rewardStatus;
    public String tips = "";
    public int count;

    @Override
    public void parsePri(JSONObject pri) {
        rewardStatus = pri.optInt("rewardStatus", 0);
        tips = pri.optString("tips", "");
        count = pri.optInt("count", 0);
    }
}
