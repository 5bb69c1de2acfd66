package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the missing-content call: pri = {"status": 1 claimed, "tips"}.
 */
public class MissContentBeanInfo extends PublicBean<MissContentBeanInfo> {
    public int claimStatus;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        claimStatus = pri.optInt("status", 0);
        tips = pri.optString("tips", "");
    }
}
