package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of an audio part purchase: pri = {"payStatus": 1 paid | 0 unpaid, "orderNum": the order
 * to pay, "tips": ...}.
 */
public class AudioPartPayInfo extends PublicBean<AudioPartPayInfo> {
    public int payStatus;
    public String tips = "";
    public String orderNum = "";

    @Override
    public void parsePri(JSONObject pri) {
        payStatus = pri.optInt("payStatus", 0);
        tips = pri.optString("tips", "");
        orderNum = pri.optString("orderNum", "");
    }

    public boolean isPaid() {
        return payStatus == 1;
    }
}
