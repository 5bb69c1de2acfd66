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

    @Override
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
